/*
 * Shows the detail page of one activity, picked by the id extra. On creation it loads the
 * activity's web page and fetches its info. The info is kept in activityDetail and drawn into the
 * views by updateView. Every click path checks activityDetail first, so enroll, collect and share
 * do nothing until a fetch has succeeded. Enroll and collect first pass AcM's auth check, then
 * call HttpApi, change activityDetail in place and post an EventBus event. Share fetches share
 * parameters and hands them to ShareUtil, and each request shows loadDialog and dismisses it in
 * onAfter.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.dialog.MenuWindow;
import com.velriria.horoyoffice.event.ActivityCollectEvent;
import com.velriria.horoyoffice.event.ActivityEnrollEvent;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.ActivityDetailModel;
import com.velriria.horoyoffice.model.ActivityEnrollResp;
import com.velriria.horoyoffice.model.ActivityInfoResp;
import com.velriria.horoyoffice.model.ShareInfoResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Necessary;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.config.BaseConfig;
import com.velriria.horoysdk.framework.dialog.AlertDialog;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.util.MobClick;
import com.velriria.horoysdk.framework.util.ShareUtil;
import com.velriria.horoysdk.framework.view.BaseWebView;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.util.CharSequenceUtils;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;
import com.velriria.horoysdk.util.ViewUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Arrays;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.greenrobot.eventbus.EventBus;

@Layout(R.layout.fragment_featured_event_detail)
public class ActivityDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Activity key used in the analytics event name, the web page URL and the info request; it is
     * filled from the start extras.
     */
    @Extra
    String id;

    @BindView(R.id.iv_main)
    ImageView iv_main;

    @BindView(R.id.tv_activity_title)
    TextView tv_activity_title;

    @BindView(R.id.tv_summary)
    TextView tv_summary;

    @BindView(R.id.tv_addr)
    TextView tv_addr;

    @BindView(R.id.tv_date)
    TextView tv_date;

    @BindView(R.id.tv_join_count)
    TextView tv_join_count;

    @BindView(R.id.btn_enroll)
    ButtonBgUi btn_enroll;

    @BindView(R.id.webView)
    BaseWebView webView;

    /**
     * Null until loadActivityInfo succeeds; enroll and collect then change it in place, so
     * updateView and the menu label reflect local changes without a reload.
     */
    ActivityDetailModel activityDetail;

    // Opening the page is done by the @Starter around advice
    @Starter
    public static void startAct(Context from, @Necessary String id) {
    }

    // Body of startAct, run through the AspectJ closure
    static final void startActBody(Context from, String id, JoinPoint joinPoint) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The event name carries the activity id, e.g. id "42" records "page_activity_detail_42".
        MobClick.recordEvent("page_activity_detail_" + id);

        // The web page is requested alongside the info request and does not wait for its result.
        webView.loadUrl(BaseConfig.baseUrl + "hryoffice/activity/activityDetail.do?shareType=horoy_share&id=" + id);

        // Hides back and shows the right icon, whose click (iv_title_right) opens the
        // collect/share menu.
        titleView.setBackVisible(false).setRightIcon(R.mipmap.more);
        loadActivityInfo();
    }

    /**
     * Fetches the activity info; on success it stores it and refreshes the views and title, on
     * error it shows the net-break state whose bt_reload button calls this method again. onAfter
     * dismisses loadDialog however the request ends.
     */
    private void loadActivityInfo() {
        loadDialog.show();
        HttpApi.getActivityInfo(this, id, new ToErrorCallback<ActivityInfoResp>() {
            @Override
            public void onSuccess(@NonNull ActivityInfoResp response) {
                // A response without result throws here instead of rendering, so activityDetail
                // keeps its earlier value.
                if (response.result == null) {
                    throw new RuntimeException("数据为空");
                }

                // Hiding the status view clears a net-break state left by an earlier failed
                // attempt before the content is filled.
                loadStatusView.hide();
                activityDetail = response.result;

                updateView();

                titleView.setTitle(activityDetail.title);
            }

            @Override
            public void onAfter(int id) {
                loadDialog.dismiss();
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int tag) {
                // The base error handling runs first, then the content is replaced by the retry
                // view.
                super.onError(call, e, tag);
                loadStatusView.showNetBreak();
            }
        });
    }

    @OnClick({R.id.bt_reload, R.id.btn_enroll, R.id.iv_title_right})
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.bt_reload:
                loadActivityInfo();
                break;
            case R.id.btn_enroll:
                if (activityDetail != null) {
                    // Same full-capacity rule as updateView: a limit of 0 means unlimited, so
                    // limit 20 with 20 enrolled is blocked while limit 0 never is.
                    if (activityDetail.upperLimitCount > 0 && activityDetail.enrollCount >= activityDetail.upperLimitCount) {
                        To.showInfo("报名人数已满");
                        return;
                    }
                    // The confirm dialog appears only when checkAuth reports isAuth true, and
                    // enrollActivity runs only from its confirm button.
                    AcM.getInstance().checkAuth(getActivity(), this, "", new AcM.CheckAuthCallback() {
                        @Override
                        public void onResult(boolean isAuth) {
                            if (isAuth) {
                                new AlertDialog(getActivity())
                                        .setTitle("确定报名？")
                                        .setCancelButton("取消", null)
                                        .setDefineButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                enrollActivity();
                                            }
                                        })
                                        .show();
                            }
                        }
                    });
                }
                break;
            case R.id.iv_title_right:
                if (activityDetail != null) {
                    // The first item shows the un-collect label when the current user id equals
                    // favoriteUserId; collectActivity sets or clears that field, so the label
                    // flips the next time the menu opens.
                    boolean collected = AcM.getInstance().getUserId().equals(activityDetail.favoriteUserId);
                    MenuWindow.Item[] items = new MenuWindow.Item[]{
                            new MenuWindow.Item(collected ? "取消收藏" : "收藏", 0),
                            new MenuWindow.Item("分享", 0)
                    };
                    // Click positions follow the items array: 0 toggles collect, 1 shares.
                    new MenuWindow(getActivity(), Arrays.asList(items), new OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (position == 0) {
                                collectWithAuth();
                            }

                            if (position == 1) {
                                shareActivity();
                            }
                        }
                    }).showAsDropDown(titleView.rightIcon);
                }
                break;
        }
    }

    /**
     * Draws activityDetail into the views and picks the enroll button state; it is called again
     * after local changes such as enrollCount++. The button is only ever disabled here, never
     * re-enabled.
     */
    private void updateView() {
        if (activityDetail != null) {
            ImageLoader.loadImage(this, activityDetail.imgUrl, iv_main);
            // Image height is three fifths of the screen width, e.g. 1080 px wide gives 648 px.
            ViewUtils.setSize(iv_main, null, DeviceUtils.getScreenWidth() * 3 / 5);
            tv_activity_title.setText(activityDetail.title);
            tv_summary.setText(activityDetail.summary);
            tv_addr.setText(activityDetail.addr);

            // If either date fails to format, the exception is dropped and tv_date keeps its
            // earlier text.
            try {
                tv_date.setText(TimeUtils.formatTime(activityDetail.beginDate, TimeUtils.TimeFormat.MM_DD_HH_MM2) + " - " + TimeUtils.formatTime(activityDetail.endDate, TimeUtils.TimeFormat.MM_DD_HH_MM2));
            } catch (Exception e) {
            }

            // For limit 30 with 12 enrolled this builds "限30人参与/12人报名" and colors the "12人报名"
            // part; limit 0 uses the unlimited text instead.
            tv_join_count.setText(CharSequenceUtils.colorKeyword((activityDetail.upperLimitCount == 0 ? "不限人数" : "限" + activityDetail.upperLimitCount + "人参与") + "/" + activityDetail.enrollCount + "人报名", activityDetail.enrollCount + "人报名", R.color.bottom_font_color_true));

            // Disabled when full, when now is past endDate (both in milliseconds) or when status
            // ends with "06"; the label takes the first reason in the order status, expired, full,
            // so an ended activity that is also full shows the ended text.
            if ((activityDetail.upperLimitCount > 0 && activityDetail.enrollCount >= activityDetail.upperLimitCount) || System.currentTimeMillis() > activityDetail.endDate || (!StringUtils.isBlank(activityDetail.status) && activityDetail.status.endsWith("06"))) {
                btn_enroll.setEnabled(false);
                if (!StringUtils.isBlank(activityDetail.status) && activityDetail.status.endsWith("06")) {
                    btn_enroll.setText("已结束");
                } else if (System.currentTimeMillis() > activityDetail.endDate) {
                    btn_enroll.setText("已过期");
                } else {
                    btn_enroll.setText("人数已满");
                }
            } else if (!StringUtils.isBlank(AcM.getInstance().getUserId()) && !StringUtils.isBlank(activityDetail.enrollUserId) && AcM.getInstance().getUserId().equals(activityDetail.enrollUserId)) {
                btn_enroll.setText("已报名");
                btn_enroll.setEnabled(false);
            }
        }
    }

    /**
     * Sends the enrollment; only a result whose status is exactly "1" counts as success.
     */
    private void enrollActivity() {
        if (activityDetail != null) {
            loadDialog.show();
            HttpApi.activityEnroll(this, true, activityDetail.activityId, new ToErrorCallback<ActivityEnrollResp>() {
                @Override
                public void onSuccess(@NonNull ActivityEnrollResp response) {
                    if (response.result != null && !StringUtils.isBlank(response.result.status) && response.result.status.equals("1")) {
                        To.showSuccess("报名成功");
                        // The button is set directly because enrollUserId is not updated;
                        // enrollCount is then raised and updateView rerun, so if the new count
                        // reaches the limit the full label replaces the enrolled one.
                        btn_enroll.setText("已报名");
                        btn_enroll.setEnabled(false);
                        activityDetail.enrollCount++;
                        updateView();
                        // Lets other screens follow the enrollment through the activity id and
                        // true.
                        EventBus.getDefault().post(new ActivityEnrollEvent(activityDetail.activityId, true));
                    } else {
                        To.showError("报名失败");
                    }
                }

                @Override
                public void onAfter(int id) {
                    loadDialog.dismiss();
                }
            });
        }
    }

    /**
     * Runs collectActivity only when the auth check reports isAuth true; otherwise nothing
     * happens.
     */
    private void collectWithAuth() {
        AcM.getInstance().checkAuth(getActivity(), this, "", new AcM.CheckAuthCallback() {
            @Override
            public void onResult(boolean isAuth) {
                if (isAuth) {
                    collectActivity();
                }
            }
        });
    }

    /**
     * Toggles the collect state on the server; the server's desc text decides the new local state.
     */
    private void collectActivity() {
        if (activityDetail != null) {
            loadDialog.show();
            HttpApi.activityCollect(this, activityDetail.activityId, new ToErrorCallback<BaseResultModel>() {
                @Override
                public void onSuccess(@NonNull BaseResultModel response) {
                    if (!StringUtils.isBlank(response.desc)) {
                        To.showSuccess(response.desc);
                        // Only the exact desc "收藏成功" marks the activity as collected by the
                        // current user; any other non-blank desc clears favoriteUserId, and a
                        // blank desc leaves it unchanged.
                        if ("收藏成功".equals(response.desc)) {
                            activityDetail.favoriteUserId = AcM.getInstance().getUserId();
                        } else {
                            activityDetail.favoriteUserId = "";
                        }
                    } else {
                        To.showSuccess("操作成功");
                    }

                    // The event flag uses the same desc comparison, so a blank desc posts false
                    // even though favoriteUserId was not changed.
                    EventBus.getDefault().post(new ActivityCollectEvent(activityDetail.activityId, "收藏成功".equals(response.desc)));
                }

                @Override
                public void onAfter(int id) {
                    loadDialog.dismiss();
                }
            });
        }
    }

    /**
     * Requests share parameters for this activity with the selected project code, then opens the
     * share sheet through showShare.
     */
    private void shareActivity() {
        if (activityDetail != null) {
            loadDialog.show();
            HttpApi.getShareInfo(this, activityDetail.activityId, "hryofficeChoicenessActivity", ProjectManager.getInstance().getSelectedProjectCode(), new ToErrorCallback<ShareInfoResp>() {
                @Override
                public void onSuccess(@NonNull ShareInfoResp response) {
                    if (response.result == null) {
                        throw new RuntimeException("获取分享参数失败");
                    }

                    showShare(response.result);
                }

                @Override
                public void onAfter(int id) {
                    loadDialog.dismiss();
                }
            });
        }
    }

    private void showShare(ShareInfoResp.Result shareInfo) {
        if (shareInfo != null) {
            ShareUtil.share(getActivity(), shareInfo.url, shareInfo.title, shareInfo.desc, shareInfo.icon, new ShareUtil.Callback() {
                @Override
                public void onMediaSelected(SHARE_MEDIA share_media) {
                    // A share record is saved once a target medium is chosen, without a callback
                    // for its result.
                    HttpApi.saveShareRecord(ActivityDetailFragment.this, activityDetail.activityId, "hryofficeChoicenessActivity", null);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // The null check skips release when webView is already null.
        super.onDestroyView();
        if (webView != null) {
            webView.release();
        }
    }
}
