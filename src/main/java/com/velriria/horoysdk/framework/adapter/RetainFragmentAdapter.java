/*
 * Feeds a list of Fragments to a ViewPager through FragmentPagerAdapter; pages that scroll away
 * stay attached because destroyItem does nothing, so their views and state survive.
 */
package com.velriria.horoysdk.framework.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的Fragment适配器，翻走的页面不销毁，保留其视图与状态
 */
public class RetainFragmentAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> fragments;

    public RetainFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * Skipping super avoids the detach FragmentPagerAdapter would otherwise do.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不移除，页面保留
    }
}
