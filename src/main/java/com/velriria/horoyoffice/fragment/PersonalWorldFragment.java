package com.velriria.horoyoffice.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.model.UnreadMsgResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.adapter.RetainFragmentAdapter;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.view.CaterpillarIndicator;
import com.velriria.horoysdk.framework.view.YdjyViewPager;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Hosts two pages, talk and circles, under a caterpillar tab indicator. The title bar's right
 * action changes with the selected page.
 */
@Layout(R.layout.fragment_personal_world)
@Title("个人天地")
public class PersonalWorldFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.title_bar) CaterpillarIndicator indicator;

    @BindView(R.id.view_status_bar_bg) View view_status_bar_bg;
    @BindView(R.id.viewpage) YdjyViewPager viewpage;

    /**
     * Filled in onActivityCreated. Item order must match titleInfos: index 0 is SaySayFragment,
     * index 1 is CircleTopicListIndexFragment.
     */
    private List<Fragment> fragments;
    {
        fragments = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 动态设置透明状态栏的高度
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // Only on KITKAT and later is the placeholder resized to the status bar height. On
            // older versions it keeps its layout size.
            ViewUtils.setSize(view_status_bar_bg, null, DeviceUtils.getStatusBarHeight());
        }

        titleView.backButton.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.world_bell));
        // The left icon gets 13dp padding on every side and a 1dp shift; the right icon gets 10dp
        // padding.
        int surround = DensityUtils.dpToPx(13);
        titleView.backButton.setPadding(surround, surround, surround, surround);
        titleView.backButton.setTranslationX(DensityUtils.dpToPx(1));

        surround = DensityUtils.dpToPx(10);
        titleView.rightIcon.setPadding(surround, surround, surround, surround);
        titleView.setRightIcon(R.mipmap.ic_publish_topic);
        titleView.attach(this).setListener(this);

        fragments.clear();
        fragments.add(new SaySayFragment());
        fragments.add(new CircleTopicListIndexFragment());
        viewpage.setAdapter(new RetainFragmentAdapter(getChildFragmentManager(), fragments));
        viewpage.setScrollable(true);

        List<CaterpillarIndicator.TitleInfo> titleInfos = new ArrayList<>();
        titleInfos.add(new CaterpillarIndicator.TitleInfo("说说", 0, false));
        titleInfos.add(new CaterpillarIndicator.TitleInfo("圈子", 0, false));
        indicator.setItemLineWidth(10);
        indicator.setTextColorNormal(ResourceUtils.getColor(R.color.black));
        // Starts on tab 0, which matches the publish icon set above.
        indicator.init(0, titleInfos, viewpage);

        // 页面切换事件
        viewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows the publish icon, handled by iv_title_right. Any other page shows
                // the "所有圈子" text, handled by tv_title_right.
                if(position == 0){
                    titleView.setRightIcon(R.mipmap.ic_publish_topic);
                }else{
                    titleView.setRightText("所有圈子");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume so the dot follows messages read elsewhere.
        HttpApi.getMsgUnreadCount(this, 1, new GenCallback<UnreadMsgResp>() {
            @Override
            public void onResponse(UnreadMsgResp response, int id) throws Exception {
                // The dot shows only when isRead is exactly "01". A null result, a blank value or
                // any other value hides it.
                titleView.unreadDot.setVisibility((response.result != null
                        && !StringUtils.isBlank(response.result.isRead)
                        && response.result.isRead.equals("01"))? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_back:
                MessageIndexFragment.startAct(getActivity(), 0);
                break;
            case R.id.iv_title_right:
                // Opening the topic editor needs a passed auth check. A false result does nothing.
                AcM.getInstance().checkAuth(getActivity(), PersonalWorldFragment.this,
                        "", new AcM.CheckAuthCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if(result){
                            CreateTopicFragment.startAct(getActivity(), null, 1);
                        }
                    }
                });
                break;
            case R.id.tv_title_right:
                CircleListIndexFragment.startAct(getActivity());
                break;
        }
    }
}
