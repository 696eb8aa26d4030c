/*
 * Shows a paged list of the user's meeting-room bookings for the selected project, filtered by a
 * tab type that newInstance fixes when the fragment is created. loadPage first obtains the
 * selected project, then requests bookings with a status filter derived from type and hands the
 * result to the base list. Each row shows the name, a status label and colour, the subject, and a
 * time range with its duration in hours; only rows in status "04" show a cancel button. A
 * confirmed cancel calls the server and, on success, posts a MeetingRoomCancelEvent, which
 * onMeetingRoomCancelEvent answers by refreshing the list.
 */
package com.velriria.horoyoffice.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.MeetingRoomCancelEvent;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.HomeProjectModel;
import com.velriria.horoyoffice.model.MyMeetingRoomResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.dialog.AlertDialog;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.fragment.BaseWebFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的会议室
 */

@ItemLayout(R.layout.item_my_meeting_room)
public class MyMeetingRoomListFragment extends BaseListFragment {

    /**
     * Marker annotation with source retention and no members; it documents which ints type may
     * hold but checks nothing, so the 1 / 2 / other mapping in loadPage is the only place the
     * value takes meaning.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

    /** 会议室状态--00:已取消 01:审核中 02:审核通过 03:审核未通过 04:待开始 05:进行中 06:已结束 */

    @Type
    int type = 1;

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull Object data) {
        onRoomClick(adapter, view, (MyMeetingRoomResp.MeetingRoom) data);
    }

    /**
     * Receives taps on views registered through addOnClickListener in fillItemView; the only view
     * registered there is the cancel button.
     */
    @Override
    protected void onItemChildClicked(BaseQuickAdapter adapter, View view, @NonNull Object data) {
        onRoomButtonClick(adapter, view, (MyMeetingRoomResp.MeetingRoom) data);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, Object data) {
        fillItemView(helper, (MyMeetingRoomResp.MeetingRoom) data);
    }

    /**
     * Stores type in the arguments under EXTRA_TYPE, the same key init reads back; a fragment
     * built without this factory has no arguments and falls back to type 1, the unfiltered list.
     */
    public static MyMeetingRoomListFragment newInstance(@Type int type) {
        MyMeetingRoomListFragment fragment = new MyMeetingRoomListFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        super.init();
        type = getArguments() != null ? getArguments().getInt("EXTRA_TYPE", 1) : 1;
        titleView.setVisibility(View.GONE);
    }

    @Override
    protected void loadPage(final int pageIndex) {
        // The project is looked up before every page request because the booking query needs its
        // projectCode; a null project ends the load as failed without any network call.
        ProjectManager.getInstance().requestSelectedProject(new ProjectManager.OnRequestSelectedProjectCallback(
                this) {

            @Override
            public void onResult(@Nullable HomeProjectModel projectModel) {
                if (projectModel == null) {
                    onLoadFailed();
                } else {
                    String status = "";
                    // Example: type 1 sends an empty status (all bookings), type 2 sends "04" (to
                    // be started), and any other value, such as 3, sends "06" (ended), matching
                    // the labels in statusText.
                    if (type == 1) {
                        status = "";
                    } else if (type == 2) {
                        status = "04";
                    } else {
                        status = "06";
                    }

                    HttpApi.getMyMeetingRoomList(MyMeetingRoomListFragment.this,
                            pageIndex, pageSize,
                            projectModel.projectCode,
                            status, new GenCallback<MyMeetingRoomResp>() {

                                @Override
                                public void onResponse(MyMeetingRoomResp response, int id) throws Exception {
                                    handleResponse(response, id);
                                }

                                @Override
                                public void onError(@Nullable Call call, @Nullable Exception e, int
                                        id) {
                                    onLoadFailed();
                                }

                                public void handleResponse(MyMeetingRoomResp response, int id)
                                        throws Exception {
                                    // showData receives only the result list of a successful page;
                                    // a failed request goes to onError, which reports the load as
                                    // failed.
                                    showData(response.result);
                                }
                            });
                }
            }
        });
    }

    /**
     * A booking whose source is "01" opens its addressUrl in a web fragment with an empty title;
     * every other booking, including one with a blank source, opens the in-app order detail by id.
     */
    protected void onRoomClick(BaseQuickAdapter adapter, View view, @NonNull
            MyMeetingRoomResp.MeetingRoom data) {
        if (!StringUtils.isBlank(data.source) && data.source.equals("01")) {
            BaseWebFragment.launch(getActivity(), data.addressUrl, "");
        } else {
            MeetingRoomOrderDetailFragment.startAct(getActivity(), data.id);
        }
    }

    /**
     * Dispatches on the clicked view's id, and only btn_cancel is handled; the server call waits
     * until the user confirms in the dialog, and the negative button does nothing.
     */
    protected void onRoomButtonClick(BaseQuickAdapter adapter, View view, @NonNull final
            MyMeetingRoomResp.MeetingRoom data) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                new AlertDialog(getActivity())
                        .setTitle("取消会议室预定？")
                        .setCancelButton("不了", null)
                        .setDefineButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelRoom(data);
                            }
                        })
                        .show();
                break;
        }
    }

    protected void fillItemView(BaseViewHolder helper, MyMeetingRoomResp.MeetingRoom data) {
        helper.setText(R.id.tv_name, data.name);
        helper.setText(R.id.tv_status, statusText(data.status));
        helper.setTextColor(R.id.tv_status, statusColor(data.status));

        helper.addOnClickListener(R.id.btn_cancel);
        // setGone with true makes the view visible, so the tips text and cancel button appear only
        // for status "04" and stay hidden for blank or any other status; both branches run because
        // row views are reused.
        if (!StringUtils.isBlank(data.status) && data.status.equals("04")) {
            helper.setGone(R.id.tv_tips, true);
            helper.setGone(R.id.btn_cancel, true);
        } else {
            helper.setGone(R.id.tv_tips, false);
            helper.setGone(R.id.btn_cancel, false);
        }

        helper.setText(R.id.tv_meeting_subject, data.subject);

        long begin = TimeUtils.parseTime(data.beginDate, TimeUtils.TimeFormat
                .YYYY_MM_DD_HH_MM_SS);
        long end = TimeUtils.parseTime(data.endDate, TimeUtils.TimeFormat
                .YYYY_MM_DD_HH_MM_SS);
        // Duration is the float quotient of the parsed span and HOUR, assuming parseTime and HOUR
        // share a unit: 1.5 hours prints "1.5", while 2 hours prints "2.0", which the next step
        // trims to "2".
        String hours = ((float)(end - begin) / TimeUtils.TimeType
                .HOUR.getTime()) + "";
        if (hours.endsWith(".0")) {
            hours = hours.replace(".0", "");
        }

        // Only the start carries the date; the end is printed as a time of day and followed by the
        // duration in parentheses.
        helper.setText(R.id.tv_meeting_time, TimeUtils.formatTime(begin, TimeUtils.TimeFormat
                .YYYY_MM_DD_HH_MM) + "-" + TimeUtils.formatTime(end, TimeUtils.TimeFormat.HH_MM)
                + " (" + hours + "小时)");
    }

    /**
     * Maps each two-digit status code to its label; a blank status or any code outside "00" to
     * "06" yields an empty string.
     */
    private String statusText(String status) {
        String text = "";
        if (StringUtils.isBlank(status)) {
            text = "";
        } else {
            switch (status) {
                case "00" :
                    text = "已取消";
                    break;
                case "01" :
                    text = "审核中";
                    break;
                case "02" :
                    text = "审核通过";
                    break;
                case "03" :
                    text = "审核不通过";
                    break;
                case "04" :
                    text = "待开始";
                    break;
                case "05" :
                    text = "进行中";
                    break;
                case "06" :
                    text = "已结束";
                    break;
            }
        }
        return text;
    }

    /**
     * Status "04" is red and "05" is blue; "06", a blank status and every other code are gray, so
     * the initial 0 is never returned.
     */
    private int statusColor(String status) {
        int color = 0;
        if (StringUtils.isBlank(status)) {
            color = ResourceUtils.getColor(R.color.text_gray);
        } else {
            switch (status) {
                case "04" :
                    color = ResourceUtils.getColor(R.color.text_red);
                    break;
                case "05" :
                    color = ResourceUtils.getColor(R.color.text_blue);
                    break;
                case "06" :
                    color = ResourceUtils.getColor(R.color.text_gray);
                    break;
                default:
                    color = ResourceUtils.getColor(R.color.text_gray);
                    break;
            }
        }
        return color;
    }

    /**
     * Any cancel event, not only one for a row in this list, shows the refresh spinner and reloads
     * through onRefresh; cancelRoom is one source of these events.
     */
    @Subscribe
    public void onMeetingRoomCancelEvent(MeetingRoomCancelEvent event) {
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * The loading dialog is shown before the request and dismissed in onAfter; on success a toast
     * appears and an event carrying the booking id is posted, and the subscriber, not this method,
     * refreshes the list.
     */
    private void cancelRoom(@NonNull final MyMeetingRoomResp.MeetingRoom data) {
        loadDialog.show();
        HttpApi.cancelMeetingRoom(MyMeetingRoomListFragment.this, data.id, new
                ToErrorCallback<BaseResultModel>() {
                    @Override
                    public void onSuccess(@NonNull BaseResultModel response) {
                        To.showSuccess("操作成功");
                        EventBus.getDefault().post(new MeetingRoomCancelEvent(data.id));
                    }

                    @Override
                    public void onAfter(int id) {
                        loadDialog.dismiss();
                    }
                });
    }
}
