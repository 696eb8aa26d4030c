/*
 * Hosts three message tabs (replies, likes and review notices) in a pager driven by a
 * caterpillar-style title indicator. All setup happens in onActivityCreated: the page list and
 * titles are built in the same order, the indicator is tied to the pager, and the pager jumps to
 * the requested tab. An unread-count request then shows red badges on tabs that have unread items.
 * The badge of whichever tab is on screen is hidden, both when a page is selected and after the
 * unread response arrives.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.model.UnreadMsgResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.adapter.RetainFragmentAdapter;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.view.CaterpillarIndicator;
import com.velriria.horoysdk.framework.view.YdjyViewPager;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

// 消息首页
@Layout(R.layout.fragment_message_index)
@Title("消息")
public class MessageIndexFragment extends BaseFragment {

    @BindView(R.id.title_bar)
    CaterpillarIndicator indicator;

    @BindView(R.id.viewpage)
    YdjyViewPager viewpage;

    /**
     * Position in this list is the tab index, so it must stay in step with the title list and with
     * badge indices 0 to 2.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public static void startAct(@NonNull Context context, int index) {
        if (context != null) {
            Bundle bundle = new Bundle();
            // Only tabs 0 to 2 exist, so any index above 2 falls back to the first tab; for
            // example, 5 opens tab 0 and 2 opens the review tab.
            bundle.putInt("EXTRA_INDEX", index > 2 ? 0 : index);
            OneFragmentActivity.startFragment(context, MessageIndexFragment.class, bundle);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Makes the window resize instead of pan when the soft keyboard opens over the message
        // pages.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onActivityCreated(savedInstanceState);
        int index = getArguments() == null ? 0 : getArguments().getInt("EXTRA_INDEX", 0);

        // Clearing first keeps the list at exactly three pages if this method runs again on the
        // same fragment instance.
        fragments.clear();
        fragments.add(new ReplyListFragment());
        fragments.add(new PraiseListFragment());
        fragments.add(new VerifyMsgListFragment());

        viewpage.setAdapter(new RetainFragmentAdapter(getChildFragmentManager(), fragments));
        List<CaterpillarIndicator.TitleInfo> titles = new ArrayList<>();
        titles.add(new CaterpillarIndicator.TitleInfo("回复", 0, false));
        titles.add(new CaterpillarIndicator.TitleInfo("赞", 0, false));
        titles.add(new CaterpillarIndicator.TitleInfo("审核", 0, false));

        indicator.setItemLineWidth(10);
        indicator.setTextColorNormal(ResourceUtils.getColor(R.color.black));
        // Links the indicator to the pager, starting at position 0; the requested tab is applied
        // later by setCurrentItem.
        indicator.init(0, titles, viewpage);// init titles and viewpager

        viewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Opening a tab hides its badge, treating that tab's unread items as seen.
                indicator.badgeViews[position].setVisibility(View.GONE);
            }
        });

        // Applied after the adapter and indicator are set up, so the pager already has its three
        // pages when it jumps.
        viewpage.setCurrentItem(index);
        HttpApi.getMsgUnreadCount(this, 2, new GenCallback<UnreadMsgResp>() {
            @Override
            public void onResponse(UnreadMsgResp response, int id) throws Exception {
                // Badges change only when the result exists and the indicator has at least three
                // badge views, and a flag of "01" shows that tab's badge. For example,
                // isReadComment "01" and isReadCheck "01" with tab 0 on screen leave only the
                // review badge visible after the next step.
                if (response.result != null && indicator.badgeViews != null &&  indicator.badgeViews.length >= 3) {
                    if (!StringUtils.isBlank(response.result.isReadComment) && response.result.isReadComment.equals("01"))
                        indicator.badgeViews[0].setVisibility(View.VISIBLE);
                    if (!StringUtils.isBlank(response.result.isReadBelaud) && response.result.isReadBelaud.equals("01"))
                        indicator.badgeViews[1].setVisibility(View.VISIBLE);
                    if (!StringUtils.isBlank(response.result.isReadCheck) && response.result.isReadCheck.equals("01"))
                        indicator.badgeViews[2].setVisibility(View.VISIBLE);
                }
                // The tab already on screen never keeps a badge, matching what onPageSelected does
                // for later switches.
                indicator.badgeViews[viewpage.getCurrentItem()].setVisibility(View.GONE);
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {

            }
        });
    }
}
