/*
 * Shows the user's collections as four swipeable pages under a tab indicator, opened inside
 * OneFragmentActivity through startAct. The pages are created in onActivityCreated, and the titles
 * are matched to them by position.
 */
package com.velriria.horoyoffice.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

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

@Layout(R.layout.fragment_my_collection_index)
@Title("我的收藏")
public class MyCollectionIndexFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.indicator)
    CaterpillarIndicator indicator;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Cleared before it is filled so a repeated onActivityCreated on the same instance does not
     * add duplicate pages.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Returns without doing anything when activity is null; no arguments are passed to the
     * fragment.
     */
    public static void startAct(@NonNull Activity activity) {
        if (activity != null) {
            OneFragmentActivity.startFragment(activity, MyCollectionIndexFragment.class, null);
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragments.clear();
        fragments.add(new ActivityListFragment());
        fragments.add(new QualityLifeListFragment());
        fragments.add(new SaySayCollectionListFragment());
        fragments.add(new CircleTopicCollectionListFragment());
        // The child fragment manager is used because the pages are nested in this fragment.
        viewpager.setAdapter(new RetainFragmentAdapter(getChildFragmentManager(), fragments));
        List<CaterpillarIndicator.TitleInfo> titles = new ArrayList<>();
        titles.add(new CaterpillarIndicator.TitleInfo("精选活动", 0, false));
        titles.add(new CaterpillarIndicator.TitleInfo("会员福利", 0, false));
        titles.add(new CaterpillarIndicator.TitleInfo("说说", 0, false));
        // Titles must keep the same order as the fragments list; index 3, "圈子", labels
        // CircleTopicCollectionListFragment.
        titles.add(new CaterpillarIndicator.TitleInfo("圈子", 0, false));
        indicator.setItemLineWidth(10);
        indicator.setTextColorNormal(ResourceUtils.getColor(R.color.text_sub_black));
        indicator.setTextColorSelected(ResourceUtils.getColor(R.color.colorPrimary));
        indicator.setTextSizeNormal(16);
        indicator.setTextSizeSelected(16);
        // Called after all styling is set, with the first tab selected at start and the indicator
        // tied to the pager.
        indicator.init(0, titles, viewpager);
    }

    @OnClick({})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

}
