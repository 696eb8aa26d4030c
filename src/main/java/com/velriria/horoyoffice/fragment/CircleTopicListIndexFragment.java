/*
 * Hosts three CircleTopicListFragment pages, created with the arguments 2, 3 and 4, in a view
 * pager under a tab indicator whose titles follow the same order.
 */
package com.velriria.horoyoffice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.adapter.RetainFragmentAdapter;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.view.CaterpillarIndicator;
import com.velriria.horoysdk.framework.view.YdjyViewPager;
import com.velriria.horoysdk.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.fragment_circle_index)
public class CircleTopicListIndexFragment extends BaseFragment implements View.OnClickListener {

  @BindView(R.id.viewpager)
  YdjyViewPager viewpager;
  @BindView(R.id.indicator)
  CaterpillarIndicator indicator;

  /**
   * Shared with the pager adapter, which is given this same list instance.
   */
  private List<Fragment> fragments = new ArrayList<>();

  /**
   * Each call rebuilds the list with three fresh fragments for the current view.
   */
  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    fragments.clear();
    fragments.add(CircleTopicListFragment.newInstance(2));
    fragments.add(CircleTopicListFragment.newInstance(3));
    fragments.add(CircleTopicListFragment.newInstance(4));

    viewpager.setAdapter(new RetainFragmentAdapter(getChildFragmentManager(), fragments));
    // A limit of 5 exceeds the three pages, so none of them is torn down when the user swipes
    // away.
    viewpager.setOffscreenPageLimit(5);

    // Titles are matched to fragments by index, so their order must stay aligned with the
    // fragments list.
    List<CaterpillarIndicator.TitleInfo> infos = new ArrayList<>();
    infos.add(new CaterpillarIndicator.TitleInfo("我关注", 0, false));
    infos.add(new CaterpillarIndicator.TitleInfo("热门贴", 0, false));
    infos.add(new CaterpillarIndicator.TitleInfo("最新贴", 0, false));
    indicator.setItemLineWidth(10);
    indicator.setTextColorNormal(ResourceUtils.getColor(R.color.text_sub_black));
    indicator.setTextColorSelected(ResourceUtils.getColor(R.color.look_all_color));
    indicator.setTextSizeNormal(14);
    indicator.setTextSizeSelected(14);
    // Called last, once the adapter and styling are in place, with tab 0 selected first.
    indicator.init(0, infos, viewpager);
  }
  @Override public void onClick(View v) {
    switch (v.getId()) {
    }
  }
}
