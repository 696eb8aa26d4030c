/*
 * Hosts three MyMeetingRoomListFragment pages, created with types 1, 2 and 3, in a ViewPager under
 * a CaterpillarIndicator tab strip whose three titles follow the same order. The pages and titles
 * are built in onActivityCreated using the bound indicator and viewpager fields.
 * RetainFragmentAdapter serves the pages through the child fragment manager.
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

@Title(value = "我的会议室预定")
@Layout(R.layout.fragment_my_meeting_room_index)
public class MyMeetingRoomIndexFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Opens this screen inside OneFragmentActivity without arguments; a null activity is ignored.
     */
    public static void startAct(@NonNull Activity context) {
        if (null == context) {
            return;
        }
        OneFragmentActivity.startFragment(context, MyMeetingRoomIndexFragment.class, null);
    }

    @BindView(R.id.indicator)
    CaterpillarIndicator indicator;
    @BindView(R.id.viewpager)
    ViewPager viewpager;


    /**
     * Created once in the constructor and refilled in onActivityCreated.
     */
    private List<Fragment> fragments;

    public MyMeetingRoomIndexFragment () {
        fragments = new ArrayList<>();
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clearing first keeps the list at exactly three pages if onActivityCreated runs again on
        // the same instance.
        fragments.clear();
        fragments.add(MyMeetingRoomListFragment.newInstance(1));
        fragments.add(MyMeetingRoomListFragment.newInstance(2));
        fragments.add(MyMeetingRoomListFragment.newInstance(3));
        viewpager.setAdapter(new RetainFragmentAdapter(getChildFragmentManager(),fragments));
        // Titles follow the page order above: all, upcoming, ended.
        List<CaterpillarIndicator.TitleInfo> indexs = new ArrayList<>();
        indexs.add(new CaterpillarIndicator.TitleInfo("全部", 0, false));
        indexs.add(new CaterpillarIndicator.TitleInfo("待开始", 0, false));
        indexs.add(new CaterpillarIndicator.TitleInfo("已结束", 0, false));
        indicator.setItemLineWidth(10);
        indicator.setTextColorNormal(ResourceUtils.getColor(R.color.text_sub_black));
        indicator.setTextColorSelected(ResourceUtils.getColor(R.color.colorPrimary));
        indicator.setTextSizeNormal(16);
        indicator.setTextSizeSelected(16);
        // Links the tab strip to the pager, which has its adapter by this point.
        indicator.init(0,indexs,viewpager);
    }


    @Override
    @OnClick({})
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

}
