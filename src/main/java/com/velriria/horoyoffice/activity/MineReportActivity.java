/*
 * Lists the user's reports, or the user's enrollments when isReport is false, in three swipeable
 * tabs with matching titles. startMe passes its arguments and a join point to StarterAspect's
 * around advice through MineReportActivity$AjcClosure1, using the static part built when the class
 * loads. In report mode, a page change or a StartFromBackgroundEvent refreshes the visible list.
 * Each onResume in report mode also fetches counts that show or hide the three tab badges.
 */
package com.velriria.horoyoffice.activity;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.StartFromBackgroundEvent;
import com.velriria.horoyoffice.fragment.MyEnrollListFragment;
import com.velriria.horoyoffice.fragment.MyReportListFragment;
import com.velriria.horoyoffice.model.ReportBubbleResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.adapter.RetainFragmentAdapter;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.aop.StarterAspect;
import com.velriria.horoysdk.framework.callback.OnPageChangeListener;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.view.CaterpillarIndicator;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Layout(R.layout.activity_mine_report)
public class MineReportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Describes startMe's execution; the static initializer fills it before any call, and startMe
     * reads it.
     */
    private static JoinPoint.StaticPart starter$tjp_0 = null;

    @Extra
    private boolean isReport;

    private ViewPager viewPager;

    private CaterpillarIndicator titleIndicator;

    private List<Fragment> fragments = new ArrayList<>();

    static {
        starter$preClinit();
    }

    private static void starter$preClinit() {
        Factory factory = new Factory("MineReportActivity.java", MineReportActivity.class);
        starter$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "startMe", "com.velriria.horoyoffice.activity.MineReportActivity",
                "android.app.Activity:boolean", "from:isReport", "", "void"), 45);
    }

    // Body of startMe, run through the closure
    static final void startMeBody(Activity from, boolean isReport, JoinPoint joinPoint) {
    }

    // Hands the call to StarterAspect, which does the actual start
    @Starter
    public static void startMe(Activity from, boolean isReport) {
        try {
            // startMe is static, so the join point has no this or target; the boolean is boxed so
            // it can travel in Object arrays.
            JoinPoint joinPoint = Factory.makeJP(starter$tjp_0, null, null, from, Conversions.booleanObject(isReport));
            StarterAspect aspect = StarterAspect.aspectOf();
            Object[] args = {from, Conversions.booleanObject(isReport), joinPoint};
            aspect.aroundStarter(new MineReportActivity$AjcClosure1(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable undeclared) {
            // Rethrows whatever the advice throws, checked or not, unchanged, since startMe
            // declares no exceptions.
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void onInitData() {
        // The title reads 我的报事 (my reports) or 我的报名 (my enrollments), depending on the mode.
        titleView.setTitle(isReport ? "我的报事" : "我的报名").setLineVisible(false);

        titleIndicator = findViewById(R.id.title_bar);
        viewPager = findViewById(R.id.viewpage);

        // The page order must match the titleInfos order below, because the indicator maps each
        // tab index to the page at that index.
        if (isReport) {
            fragments.add(MyReportListFragment.newInstance(1));
            fragments.add(MyReportListFragment.newInstance(2));
            fragments.add(MyReportListFragment.newInstance(3));
        } else {
            fragments.add(MyEnrollListFragment.newInstance(99));
            fragments.add(MyEnrollListFragment.newInstance(2));
            fragments.add(MyEnrollListFragment.newInstance(3));
        }
        viewPager.setAdapter(new RetainFragmentAdapter( getSupportFragmentManager(), fragments));


        List<CaterpillarIndicator.TitleInfo> titleInfos = new ArrayList<>();
        if (isReport) {
            titleInfos.add(new CaterpillarIndicator.TitleInfo("已递交", 0, false));
            titleInfos.add(new CaterpillarIndicator.TitleInfo("待评价", 0, false));
            titleInfos.add(new CaterpillarIndicator.TitleInfo("已完成", 0, false));
        } else {
            titleInfos.add(new CaterpillarIndicator.TitleInfo("全部", 0, false));
            titleInfos.add(new CaterpillarIndicator.TitleInfo("待使用", 0, false));
            titleInfos.add(new CaterpillarIndicator.TitleInfo("已使用", 0, false));
        }
        titleIndicator.setItemLineWidth(10);
        titleIndicator.setTextColorNormal(getResources().getColor(R.color.black));
        // Starts on tab 0 and ties the indicator to the pager so the two stay in step.
        titleIndicator.init(0, titleInfos, viewPager);


        if (isReport) {
            // Refresh is wired only in report mode because the cast to MyReportListFragment would
            // fail on the enrollment fragments.
            viewPager.addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageSelected(int pos) {
                    ((MyReportListFragment) fragments.get(pos)).refresh();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Any view given this listener just goes back.
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Badge counts are fetched on every resume, so counts changed on other screens appear on
        // return; enrollment mode skips the fetch.
        if (isReport) {
            loadWorkOrderBubble();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartFromBackgroudEvent(StartFromBackgroundEvent event) {
        try {
            // Guarded by isReport for the same cast reason as the page listener; only the visible
            // tab is refreshed.
            if (isReport)
                ((MyReportListFragment) fragments.get(viewPager.getCurrentItem())).refresh();
        } catch (Exception e) {
        }
    }

    private void loadWorkOrderBubble() {
        HttpApi.getWorkOrderBubble(this, new GenCallback<ReportBubbleResp>() {
            @Override
            public void onResponse(ReportBubbleResp obj, int id) throws Exception {
                updateBubbles(obj, id);
            }

            // On error the badges keep their current visibility.
            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {

            }

            public void updateBubbles(ReportBubbleResp resp, int id) throws Exception {
                try {
                    // Badges 0, 1 and 2 follow the submit, evaluate and finish counts. INVISIBLE,
                    // rather than GONE, keeps each badge's space in the layout.
                    titleIndicator.badgeViews[0].setVisibility(resp.result.submit > 0 ? View.VISIBLE : View.INVISIBLE);
                    titleIndicator.badgeViews[1].setVisibility(resp.result.evaluate > 0 ? View.VISIBLE : View.INVISIBLE);
                    titleIndicator.badgeViews[2].setVisibility(resp.result.finish > 0 ? View.VISIBLE : View.INVISIBLE);
                } catch (Exception e) {
                }
            }
        });
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked under erasure, so the throwable leaves as itself; the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
