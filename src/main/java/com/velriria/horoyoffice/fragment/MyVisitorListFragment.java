/*
 * Shows the user's visitor passes page by page. The title's right text opens the invitation
 * screen, and a row click goes to one of two screens depending on the pass status. getStatusText
 * turns each status code into the row label, and the status colour depends on the code as well.
 * Invitation and verification events start a visible refresh, so the list picks up the change.
 */
package com.velriria.horoyoffice.fragment;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.activity.InviteVisitorsActivity;
import com.velriria.horoyoffice.event.InviteVisitorsEvent;
import com.velriria.horoyoffice.event.VisitorVerifyEvent;
import com.velriria.horoyoffice.model.MyVisitorCenterResult;
import com.velriria.horoyoffice.model.PassInfo;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.TimeUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user's visitor passes: the ones he invited and the visit requests made to him. "邀请" books a
 * new visitor; a row opens the pass, or the request while it waits for approval or was refused.
 */
@Title("我的访客")
@ItemLayout(R.layout.item_my_visitor)
public class MyVisitorListFragment extends BaseListFragment<PassInfo> {

    /**
     * Does nothing when activity is null, despite the NonNull annotation.
     */
    public static void startAct(@NonNull Activity activity) {
        if (activity != null) {
            OneFragmentActivity.startFragment(activity, MyVisitorListFragment.class, null);
        }
    }

    @Override
    protected void init() {
        super.init();
        // The fragment itself is the listener, so taps on the right title text reach onClick.
        titleView.setRightText("邀请").setRightClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base onClick runs first for every view; only the right title text is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_title_right:
                InviteVisitorsActivity.startMe(getActivity(), null);
                break;
        }
    }

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull PassInfo passInfo) {
        // Requests waiting for approval ("04") or refused ("05") open the request; the others open
        // the pass itself.
        if (PassInfo.STATUS.toVerify.equals(passInfo.status) || PassInfo.STATUS.rejected.equals(passInfo.status)) {
            // Only the pass id is passed here, while the pass screen below receives the whole
            // PassInfo.
            VisitorVerifyFragment.startAct(getActivity(), passInfo.passId);
        } else {
            VisitorBookingInfoFragment.startAct(getActivity(), passInfo);
        }
    }

    @Override
    protected void loadPage(int page) {
        HttpApi.getMyVisitorList(this, page, pageSize, new GenCallback<MyVisitorCenterResult>() {
            @Override
            public void onResponse(MyVisitorCenterResult response, int id) throws Exception {
                // A missing result object gives showData null, instead of throwing on the access
                // to .results.
                showData(response.getResult() == null ? null : response.getResult().results);
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                // Any request or parse failure goes to the base list's onLoadFailed, with no
                // message from this class.
                onLoadFailed();
            }
        });
    }

    @Override
    protected void convertItem(BaseViewHolder helper, PassInfo passInfo) {
        helper.setText(R.id.tv_visitor_name, passInfo.visitorName);
        // The visit time is shown to the minute.
        helper.setText(R.id.tv_visit_time, TimeUtils.formatTime(passInfo.visitorTimeStamp, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM2));
        helper.setText(R.id.tv_visit_reason, passInfo.visitorReason);
        helper.setText(R.id.tv_status, getStatusText(passInfo.status));
        // Only a pass that can still be used is highlighted.
        helper.setTextColor(R.id.tv_status, ResourceUtils.getColor(PassInfo.STATUS.toUse.equals(passInfo.status)
                || PassInfo.STATUS.toVerify.equals(passInfo.status) ? R.color.colorPrimary : R.color.text_gray));
    }

    /**
     * Turns a PassInfo.STATUS code into its label; for example, the rejected code gives "已拒绝".
     * Null is checked first because a switch on a null String throws, and unknown codes leave the
     * status text blank.
     */
    private String getStatusText(String status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case PassInfo.STATUS.toUse:
                return "待使用";
            case PassInfo.STATUS.used:
                return "已使用";
            case PassInfo.STATUS.overdue:
                return "已过期";
            case PassInfo.STATUS.toVerify:
                return "待审批";
            case PassInfo.STATUS.rejected:
                return "已拒绝";
            default:
                return "";
        }
    }

    /**
     * A new invitation was booked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInviteVisitorsEvent(InviteVisitorsEvent event) {
        // Only events with enabled set to true reload the list; any other event is ignored.
        if (event.getEnabled()) {
            // The spinner is turned on by hand because onRefresh is called directly here, not
            // through the swipe gesture.
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * A visit request was approved or refused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisitorVerifyEvent(VisitorVerifyEvent event) {
        // Unlike the invite event, this one always reloads the list.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }
}
