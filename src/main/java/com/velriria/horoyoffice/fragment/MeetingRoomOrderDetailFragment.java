/*
 * Loads one meeting-room booking by its id and shows its name, status, time span and subject. For
 * some statuses it lets the user pick a building unit and floor, dispatch an elevator to it, and
 * show the returned pass code as a QR code. It can also share the booking link and cancel the
 * booking. The detail response fills units and orderDetail. The picker fills the selected unit and
 * floor fields, and a dispatch response fills passCode. Each click handler reads these fields, so
 * each one checks them first, because the first response may not have arrived yet.
 */
package com.velriria.horoyoffice.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.dialog.StatusDialog;
import com.velriria.horoyoffice.event.MeetingRoomCancelEvent;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.DispatchEvevatorResp;
import com.velriria.horoyoffice.model.MeetingRoomOrderDetailResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.dialog.AlertDialog;
import com.velriria.horoysdk.framework.dialog.BaseWheelViewDialog;
import com.velriria.horoysdk.framework.dialog.QrCodeDialog;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.util.ShareUtil;
import com.velriria.horoysdk.framework.view.wheelview.views.ThreeWheelView;
import com.velriria.horoysdk.util.CharSequenceUtils;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

@Layout(R.layout.fragment_meeting_room_order_detail)
@Title("我的会议室")
public class MeetingRoomOrderDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Starts with its layout image and changes to the large circle once a unit and floor are
     * picked, while iv_dot_unit changes to the small circle at the same moment.
     */
    @BindView(R.id.iv_dot_door)
    ImageView iv_dot_door;
    /**
     * Made visible, together with line_room_name, only after a unit and floor are chosen in the
     * picker.
     */
    @BindView(R.id.line_door)
    View line_door;
    @BindView(R.id.line_room_name)
    View line_room_name;
    @BindView(R.id.my_boardroom_line)
    View my_boardroom_line;
    @BindView(R.id.my_boardroom_vertical_line)
    View my_boardroom_vertical_line;
    @BindView(R.id.iv_dot_unit)
    ImageView iv_dot_unit;
    @BindView(R.id.tv_room_name)
    TextView tv_room_name;
    @BindView(R.id.tv_room_name_2)
    TextView tv_room_name_2;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_meeting_subject)
    TextView tv_meeting_subject;
    /**
     * Shown only for status 04 or 05, and hidden again as soon as a pick is confirmed.
     */
    @BindView(R.id.tv_cur_position)
    TextView tv_cur_position;
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    @BindView(R.id.tv_floor)
    TextView tv_floor;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    /**
     * Made visible only after a dispatch response carries a pass code, so its click always has
     * that code to show.
     */
    @BindView(R.id.btn_qr_code)
    TextView btn_qr_code;
    @BindView(R.id.btn_ok)
    TextView btn_ok;
    @BindView(R.id.btn_cancel)
    TextView btn_cancel;
    /**
     * Bottom bar with the dispatch and cancel buttons, made visible only for status 04.
     */
    @BindView(R.id.rl_bottom)
    ViewGroup rl_bottom;

    /**
     * Booking id read from the arguments, or 0 when there are no arguments; it is used both to
     * load the detail and, through orderDetail.id, to cancel.
     */
    int id;

    /**
     * Returns without opening anything for a null context or an id of 0, and the key "EXTRA_ID"
     * must match the one read in onActivityCreated.
     */
    public static void startAct(@NonNull Context context, int id) {
        if (context == null || id == 0) return;
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_ID", id);
        OneFragmentActivity.startFragment(context, MeetingRoomOrderDetailFragment.class, bundle);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        id = getArguments() != null ? getArguments().getInt("EXTRA_ID", 0) : 0;
        loadDetail();
    }

    private void loadDetail() {
        // The loading dialog shown here is dismissed in onAfter, so it closes on success and on
        // error alike.
        loadDialog.show();
        HttpApi.getMeetingRoomOrderDetail(this, id, new GenCallback<MeetingRoomOrderDetailResp>() {
            @Override
            public void onResponse(MeetingRoomOrderDetailResp response, int id) throws Exception {
                // The callback's own int id parameter hides the fragment's id field inside this
                // anonymous class.
                handleDetailResponse(response, id);
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                // Passes this fragment to the net-break view; its onClick has a bt_reload case
                // that calls loadDetail again.
                loadStatusView.showNetBreak(MeetingRoomOrderDetailFragment.this);
            }

            public void handleDetailResponse(MeetingRoomOrderDetailResp response, int id) throws Exception {
                // A response with no result or no booking details is shown the same way as a
                // network failure.
                if (response.result == null || response.result.MeetingBookDetails == null) {
                    loadStatusView.showNetBreak(MeetingRoomOrderDetailFragment.this);
                    return;
                }
                // Cached for the unit and floor picker; while it is null, taps on unit or floor do
                // nothing.
                units = response.result.units;

                // Both fields are locked first, so that only the status 04 or 05 branch below
                // makes them tappable again.
                tv_unit.setClickable(false);
                tv_floor.setClickable(false);
                loadStatusView.hide();
                orderDetail = response.result.MeetingBookDetails;
                tv_room_name.setText(orderDetail.name);
                tv_room_name_2.setText(orderDetail.name);
                String statusText = getStatusText(orderDetail.status);
                tv_status.setText(statusText);
                tv_status.setVisibility(StringUtils.isBlank(statusText) ? View.INVISIBLE : View.VISIBLE);

                long beginTime = TimeUtils.parseTime(orderDetail.beginDate, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM_SS);
                long endTime = TimeUtils.parseTime(orderDetail.endDate, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM_SS);
                // The duration in hours as a float string: the cast happens before the division,
                // so a span of one and a half hour units gives "1.5" rather than "1", and a whole
                // value such as "2.0" has its ".0" removed to give "2".
                String unit = "" + (float) (endTime - beginTime) / TimeUtils.TimeType.HOUR.getTime();
                unit = unit.endsWith(".0") ? unit.replace(".0", "") : unit;
                // Shows the start with date and time and the end as time only, for example a
                // start, a dash, an end and then the hour count in brackets.
                tv_time.setText(TimeUtils.formatTime(beginTime, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM2) + "-" +
                        TimeUtils.formatTime(endTime, TimeUtils.TimeFormat.HH_MM) + " (" + unit + "小时)");
                tv_meeting_subject.setText(orderDetail.subject);
                // Status 04 (待开始) or 05 (进行中): unit and floor show placeholders whose first
                // character, the question mark, is coloured red, and both become tappable to open
                // the picker.
                if (!StringUtils.isBlank(orderDetail.status) && (orderDetail.status.equals("04") || orderDetail.status.equals("05"))) {
                    tv_unit.setText(CharSequenceUtils.colorRange("？座", R.color.red, 0, 1));
                    tv_floor.setText(CharSequenceUtils.colorRange("？层", R.color.red, 0, 1));
                    tv_cur_position.setVisibility(View.VISIBLE);
                    tv_unit.setClickable(true);
                    tv_floor.setClickable(true);
                }
                if (!StringUtils.isBlank(orderDetail.status) && orderDetail.status.equals("04")) {
                    rl_bottom.setVisibility(View.VISIBLE);
                }
                // The extra side padding is added only when a share URL exists. The icon and
                // listener are set in every case, and the iv_title_right click checks shareUrl
                // again before sharing.
                if (!StringUtils.isBlank(orderDetail.shareUrl)) {
                    titleView.rightIcon.setPadding(DensityUtils.dpToPx(11.0F), 0, DensityUtils.dpToPx(11.0F), 0);
                }
                titleView.setRightIcon(R.mipmap.share_image).setRightClickListener(MeetingRoomOrderDetailFragment.this);
            }

            @Override
            public void onAfter(int id) {
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Maps the two-digit status codes 00 to 06 to their labels. A blank or unknown code gives an
     * empty string, which makes tv_status INVISIBLE, so it still keeps its space in the layout.
     */
    private String getStatusText(String status) {
        if (StringUtils.isBlank(status)) return "";
        switch (status) {
            case "00":
                status = "已取消";
                break;
            case "01":
                status = "审核中";
                break;
            case "02":
                status = "审核通过";
                break;
            case "03":
                status = "审核不通过";
                break;
            case "04":
                status = "待开始";
                break;
            case "05":
                status = "进行中";
                break;
            case "06":
                status = "已结束";
                break;
            default:
                status = "";
                break;
        }
        return status;
    }

    /**
     * Null until the detail loads; the selected fields stay empty until a pick is confirmed, and
     * passCode stays null until a dispatch returns one.
     */
    List<MeetingRoomOrderDetailResp.Unit> units;
    MeetingRoomOrderDetailResp.MeetingRoomOrderDetail orderDetail;
    String selectedUnitId = "";
    String selectedUnitName = "";
    String selectedFloorId = "";
    String passCode;

    @Override
    @OnClick({R.id.tv_unit, R.id.tv_floor, R.id.btn_ok, R.id.btn_qr_code, R.id.btn_cancel})
    public void onClick(View v) {
        // Besides the ids in @OnClick, this also handles bt_reload and iv_title_right, which reach
        // here through the listeners this fragment registers on those views.
        switch (v.getId()) {
            case R.id.bt_reload:
                loadDetail();
                break;
            case R.id.tv_floor:
            case R.id.tv_unit:
                if (units == null) return;
                ChooseFloorDialog dialog = new ChooseFloorDialog(getActivity(), new BaseWheelViewDialog.OnOkClickListener() {
                    @Override
                    public void onOkClick(ThreeWheelView mWheelView) {
                        // Index 0 is the unit item, whose id is unitCode and whose name is
                        // unitName. Index 1 is the floor item, whose id and name are both the
                        // floor string, as built by buildFloors.
                        ThreeWheelView.Item[] selected = mWheelView.getCurrentItem();
                        tv_unit.setText(selected[0].name);
                        tv_floor.setText(selected[1].name + "层");
                        tv_unit.setTextColor(ResourceUtils.getColor(R.color.text_black));
                        tv_floor.setTextColor(ResourceUtils.getColor(R.color.text_black));
                        // Restyles the dispatch button as active; dispatchElevator still checks
                        // selectedUnitId and selectedFloorId itself.
                        btn_ok.setTextColor(ResourceUtils.getColor(R.color.white));
                        btn_ok.setBackgroundColor(ResourceUtils.getColor(R.color.text_red));
                        tv_cur_position.setVisibility(View.GONE);
                        selectedUnitId = selected[0].id;
                        selectedUnitName = selected[0].name;
                        selectedFloorId = selected[1].id;
                        line_door.setVisibility(View.VISIBLE);
                        line_room_name.setVisibility(View.VISIBLE);
                        iv_dot_door.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.big_circle));
                        iv_dot_unit.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.small_circle));
                    }
                }, 2, units);
                // Reopens the wheels at the last choice; a floor's id equals its name, so
                // selectedFloorId can serve as the floor wheel's name.
                if (!StringUtils.isBlank(selectedUnitName) && !StringUtils.isBlank(selectedFloorId))
                    dialog.wheelView.setCurrentItems(selectedUnitName, selectedFloorId, "");
                dialog.showAtBottom();
                break;
            case R.id.btn_ok:
                dispatchElevator();
                break;
            case R.id.btn_qr_code:
                // Reuses the pass code from the last dispatch; the title names the selected unit
                // and floor.
                new QrCodeDialog(getActivity()).showQrCode("", "请使用二维码扫描" + selectedUnitName + selectedFloorId + "层电梯门禁", passCode);
                break;
            case R.id.iv_title_right:
                if (orderDetail != null && !StringUtils.isBlank(orderDetail.shareUrl))
                    ShareUtil.share(getActivity(), orderDetail.shareUrl, "会议预约", orderDetail.subject, null);
                break;
            case R.id.btn_cancel:
                if (orderDetail == null) return;
                // Asks for confirmation first: "不了" only closes the dialog through its null
                // listener, and "取消" runs cancelMeetingRoom.
                new AlertDialog(getActivity())
                        .setTitle("取消会议室预定？")
                        .setCancelButton("不了", null)
                        .setDefineButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelMeetingRoom();
                            }
                        })
                        .show();
                break;
        }
    }

    private void dispatchElevator() {
        // Does nothing until the detail has loaded and both a unit and a floor have been picked.
        if (orderDetail == null || StringUtils.isBlank(selectedUnitId) || StringUtils.isBlank(selectedFloorId)) return;
        // When the picked unit equals the booking's own unitCode, the loading dialog says an
        // elevator is being dispatched; otherwise it shows a plain loading dialog.
        if (orderDetail.unitCode.equals(selectedUnitId)) {
            loadDialog.showWithMessage("正在为您派梯...");
        } else {
            loadDialog.show();
        }
        // Sends the current project code, the picked floor and unit, and the booking's own unit
        // and floor.
        HttpApi.dispatchEvavator(this, ProjectManager.getInstance().getSelectedProjectCode(), selectedFloorId,
                selectedUnitId, orderDetail.unitCode, orderDetail.floor, new ToErrorCallback<DispatchEvevatorResp>() {
                    @Override
                    public void onSuccess(@NonNull DispatchEvevatorResp response) {
                        if (response.result == null) {
                            new StatusDialog(getActivity()).showStatus("派梯失败", R.mipmap.ic_failed);
                            return;
                        }
                        // A returned pass code wins over the status flag: it is stored for
                        // btn_qr_code, shown at once as a QR code naming the booking's unit gate,
                        // and no countdown starts.
                        if (!StringUtils.isBlank(response.result.passCode)) {
                            passCode = response.result.passCode;
                            new QrCodeDialog(getActivity()).showQrCode("", "请使用二维码扫码" + orderDetail.unitName + "闸机门禁", passCode);
                            btn_qr_code.setVisibility(View.VISIBLE);
                        } else {
                            // On success, the dispatch button and both pickers stay locked for 60
                            // seconds, with a tick each second.
                            if (response.result.status) {
                                new StatusDialog(getActivity()).showStatus("派梯成功", R.mipmap.ic_succeed);
                                btn_ok.setBackgroundColor(Color.parseColor("#FFA39A"));
                                btn_ok.setClickable(false);
                                tv_unit.setClickable(false);
                                tv_floor.setClickable(false);
                                new CountDownTimer(60 * 1000, 1000) {

                                    @Override
                                    public void onTick(long time) {
                                        // Shows the remaining whole seconds, for example 42000 ms
                                        // left gives "42s".
                                        btn_ok.setText(time / 1000 + "s");
                                    }

                                    @Override
                                    public void onFinish() {
                                        // Unlocks the button and pickers and restores the button's
                                        // label and red background after the 60 seconds.
                                        btn_ok.setClickable(true);
                                        tv_unit.setClickable(true);
                                        tv_floor.setClickable(true);
                                        btn_ok.setText("确定");
                                        btn_ok.setBackgroundColor(ResourceUtils.getColor(R.color.text_red));
                                    }
                                }.start();
                            } else {
                                new StatusDialog(getActivity()).showStatus("派梯失败", R.mipmap.ic_failed);
                            }
                        }
                    }

                    @Override
                    public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                        // Runs the base error handling first and then shows the dispatch failure
                        // dialog.
                        super.onError(call, e, id);
                        new StatusDialog(getActivity()).showStatus("派梯失败", R.mipmap.ic_failed);
                    }

                    @Override
                    public void onAfter(int id) {
                        // Closes whichever loading dialog dispatchElevator opened, whether the
                        // call succeeded or failed.
                        loadDialog.dismiss();
                    }
                });
    }

    /**
     * 取消会议室预定
     */
    private void cancelMeetingRoom() {
        if (orderDetail == null) return;
        loadDialog.show();
        HttpApi.cancelMeetingRoom(this, orderDetail.id, new ToErrorCallback<BaseResultModel>() {
            @Override
            public void onSuccess(@NonNull BaseResultModel response) {
                To.showSuccess("操作成功");
                // Posts the booking id to EventBus subscribers before closing the host activity.
                EventBus.getDefault().post(new MeetingRoomCancelEvent(orderDetail.id));
                getActivity().finish();
            }

            @Override
            public void onAfter(int id) {
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Two-level wheel picker for unit and floor. buildData casts its argument to the unit list and
     * hands it to buildFloors.
     */
    class ChooseFloorDialog extends BaseWheelViewDialog {

        public ChooseFloorDialog(Activity activity, OnOkClickListener l, int floor, List<MeetingRoomOrderDetailResp.Unit> units) {
            super(activity, l, floor, units);
        }


        @Override
        public Map buildData(@Nullable Object o) {
            // An unchecked cast: the argument must be the unit list, and onClick only builds this
            // dialog when units is not null.
            List<MeetingRoomOrderDetailResp.Unit> units = (List<MeetingRoomOrderDetailResp.Unit>) o;
            return buildFloors(units);
        }

        /**
         * 构造单元及楼层选择数据
         */
        public Map<ThreeWheelView.Item, Map<ThreeWheelView.Item, List<ThreeWheelView.Item>>> buildFloors(@Nullable List<MeetingRoomOrderDetailResp.Unit> units) {
            // LinkedHashMap keeps the units and their floors in response order on the wheels. Each
            // floor maps to null because no third-level items are built. For example, one unit
            // with floors "3" and "5" gives a unit item keyed by unitCode and unitName, whose map
            // holds Item("3","3") and Item("5","5"), each mapped to null.
            Map<ThreeWheelView.Item, Map<ThreeWheelView.Item, List<ThreeWheelView.Item>>> result = new LinkedHashMap<>();
            for (MeetingRoomOrderDetailResp.Unit unit : units) {
                Map<ThreeWheelView.Item, List<ThreeWheelView.Item>> oneLevel = new LinkedHashMap<>();
                for (String floor : unit.floors) {
                    oneLevel.put(new ThreeWheelView.Item(floor, floor), null);
                }
                result.put(new ThreeWheelView.Item(unit.unitCode, unit.unitName), oneLevel);
            }
            return result;
        }
    }
}
