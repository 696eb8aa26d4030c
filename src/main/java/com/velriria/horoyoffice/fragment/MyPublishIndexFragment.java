/*
 * Builds a two-tab pager once the host activity is created: it fills fragments, gives them to a
 * RetainFragmentAdapter on the child fragment manager and ties the indicator to the pager with
 * matching titles. startAct is the way in, showing this fragment inside OneFragmentActivity with
 * no arguments.
 */
package com.velriria.horoyoffice.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.adapter.RetainFragmentAdapter;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.view.CaterpillarIndicator;
import com.velriria.horoysdk.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows what the user published in two swipeable tabs: say-say posts and circle topics.
 */
@Layout(R.layout.fragment_my_publish_index)
@Title("我的发布")
public class MyPublishIndexFragment extends BaseFragment {

    CaterpillarIndicator indicator;
    ViewPager viewpager;

    /**
     * Cleared before it is filled, so a second onActivityCreated on the same instance does not end
     * with four tabs.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * A null activity is tolerated despite the annotation; nothing starts.
     */
    public static void startAct(@NonNull Activity activity) {
        if (activity != null) {
            OneFragmentActivity.startFragment(activity, MyPublishIndexFragment.class, null);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        indicator = rootView.findViewById(R.id.indicator);
        viewpager = rootView.findViewById(R.id.viewpager);
        // Fragment order must match the titles list below.
        fragments.clear();
        fragments.add(new SaySayMyPublishListFragment());
        fragments.add(new MyPublishCircleTopicListFragment());
        // The child manager makes the tab fragments belong to this fragment rather than to the
        // activity.
        viewpager.setAdapter(new RetainFragmentAdapter(getChildFragmentManager(), fragments));
        List<CaterpillarIndicator.TitleInfo> titles = new ArrayList<>();
        titles.add(new CaterpillarIndicator.TitleInfo("说说", 0, false));
        titles.add(new CaterpillarIndicator.TitleInfo("圈子", 0, false));
        indicator.setItemLineWidth(10);
        indicator.setTextColorNormal(ResourceUtils.getColor(R.color.text_sub_black));
        indicator.setTextColorSelected(ResourceUtils.getColor(R.color.colorPrimary));
        indicator.setTextSizeNormal(16);
        indicator.setTextSizeSelected(16);
        // Starts on index 0, the first tab added above.
        indicator.init(0, titles, viewpager);
    }
}
