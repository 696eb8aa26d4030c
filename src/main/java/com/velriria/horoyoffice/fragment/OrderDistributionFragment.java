/*
 * Takes a coupon booking's delivery time and address and sends them to the server. startAct puts
 * the coupon id and code into the arguments, and onActivityCreated reads them back into couponId
 * and couponCode. Tapping et_time opens a date picker whose callback sets both the shown text and
 * deliveryTime. Tapping btn_ok checks that both inputs are filled, then confirmOrder sends the
 * request. On success it posts a CouponOrderEvent and closes the host activity.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.CouponOrderEvent;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.dialog.DatePickDialog;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.util.CharSequenceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;

import org.greenrobot.eventbus.EventBus;

@Layout(R.layout.fragment_order_distribution)
@Title("预约配送")
public class OrderDistributionFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Does nothing when context is null; the keys "EXTRA_ID" and "EXTRA_CODE" must match the ones
     * read in onActivityCreated.
     */
    public static void startAct(Context context, int couponId, String couponCode) {
        if (context != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_ID", couponId);
            bundle.putString("EXTRA_CODE", couponCode);
            OneFragmentActivity.startFragment(context, OrderDistributionFragment.class, bundle);
        }
    }

    int couponId;
    String couponCode;

    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.tv_sub_title) TextView tv_sub_title;
    @BindView(R.id.tv_time) TextView tv_time;
    @BindView(R.id.et_time) TextView et_time;
    @BindView(R.id.tv_addr) TextView tv_addr;
    @BindView(R.id.et_addr) EditText et_addr;
    @BindView(R.id.btn_ok) ButtonBgUi btn_ok;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no arguments the fragment falls back to id 0 and an empty code, and these are what
        // confirmOrder then sends.
        couponId = getArguments() == null ? 0 : getArguments().getInt("EXTRA_ID");
        couponCode = getArguments() == null ? "" : getArguments().getString("EXTRA_CODE", "");
    }

    /**
     * Epoch milliseconds set only by the date picker callback, so it stays 0 until a time is
     * picked; btn_ok checks et_time's text, which that same callback sets.
     */
    long deliveryTime;

    @OnClick({R.id.et_time, R.id.btn_ok})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Time is checked before address, so only the first missing input is reported.
                if(StringUtils.isEmpty(et_time.getText())){
                    To.showInfo("请选择配送时间");
                }else if(StringUtils.isEmpty(et_addr.getText())){
                    To.showInfo("请填写配送地点");
                }else{
                    confirmOrder();
                }
                break;
            case R.id.et_time:
                // Captured once per tap, so the picker's range, its initial value and the later
                // "not before now" check all use the moment the dialog opened.
                final long now = System.currentTimeMillis();

                // 当前月份以"12"开头时为 3，否则为 4
                String mouth = TimeUtils.formatNow(TimeUtils.TimeFormat.MM_DD);
                int monthCount = 0;
                if(mouth.startsWith("12")){
                    monthCount = 12 - 9;
                }else {
                    monthCount = 12 - 8;
                }

                // The selectable range runs from now to now plus 90 days (DAY × 30 × 3), with
                // monthCount passed through unchanged.
                new DatePickDialog(getActivity(), monthCount, now, now + TimeUtils.TimeType.DAY.getTime() * 30L * 3L, now,
                        new DatePickDialog.OnDatePickCallback() {
                    @Override
                    public void onDatePicked(long time) {
                        // A time earlier than the opening moment is rejected, and et_time and
                        // deliveryTime keep their previous values.
                        if (time < now) {
                            To.showInfo("选择时间不能小于当前时间");
                            return;
                        }
                        String dateTime = TimeUtils.formatTime(time, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM2);
                        // Shows "预计<time>送达", and colorKeyword colors only the formatted time part
                        // red.
                        et_time.setText(
                                CharSequenceUtils.colorKeyword("预计" + dateTime + "送达",
                                        dateTime,
                                        R.color.text_red));
                        deliveryTime = time;
                    }
                }).show();
                break;
        }
    }

    /**
     * The loading dialog shown here is dismissed in onAfter; couponId is sent as a string through
     * "" + couponId.
     */
    private void confirmOrder() {
        loadDialog.show();
        HttpApi.confirmCouponOrder(this, "" + couponId, couponCode, deliveryTime, et_addr.getText().toString(), new ToErrorCallback<BaseResultModel>() {
            @Override
            public void onSuccess(@NonNull BaseResultModel model) {
                To.showSuccess("预约成功");

                // The address is read from et_addr again at success time, so the event carries the
                // same id, address and time that listeners need.
                EventBus.getDefault().post(new CouponOrderEvent(couponId, et_addr.getText().toString(), deliveryTime));
                getActivity().finish();
            }

            @Override
            public void onAfter(int id) {
                loadDialog.dismiss();
            }
        });
    }
}
