package com.velriria.horoysdk.framework.callback;

import android.support.v4.view.ViewPager;

/**
 * 空实现的OnPageChangeListener，按需重写
 */
public abstract class OnPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
