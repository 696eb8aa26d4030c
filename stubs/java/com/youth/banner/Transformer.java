/*
 * Stand-in in stubs/ for youth banner 1.4 (com.youth.banner.Transformer), which no registry here
 * serves: the page animations a Banner can be given.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;

import com.youth.banner.transformer.DefaultTransformer;

public class Transformer {
    /**
     * Pages slide side by side.
     */
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;
}
