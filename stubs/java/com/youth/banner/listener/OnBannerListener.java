/*
 * Stand-in in stubs/ for youth banner 1.4 (com.youth.banner.listener.OnBannerListener): told which
 * page (index into the images given) was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
