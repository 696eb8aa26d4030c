/*
 * Shows the result of a car recharge payment, with a success or failure icon and text chosen by
 * the isPaySuccess extra. On success it posts CarRechargeSuccessEvent, which makes the car list
 * refresh. PayUtil.payNote, a shared static value, does two things. When it is not blank, it adds
 * a "recharge records" title action, which opens RechargeRecordListFragment with that note. On
 * success with a note, it also closes any open CarRechargeFragment screens.
 */
package com.velriria.horoyoffice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.CarRechargeSuccessEvent;
import com.velriria.horoyoffice.util.PayUtil;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.manager.ActivityManager;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 车辆缴费结果
 */
@Layout(R.layout.fragment_car_pay_result)
@Title("充值结果")
public class CarPayResultFragment extends BaseFragment implements View.OnClickListener {
    @Extra
    boolean isPaySuccess;
    @BindView(R.id.tv_result)
    TextView tv_result;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The records screen needs payNote, so the action is offered only when the note has
        // content.
        if (!StringUtils.isBlank(PayUtil.payNote)) {
            titleView.setRightText("充值记录")
                    .setRightClickListener(this);
        }

        if (isPaySuccess) {
            ViewUtils.setCompoundDrawable(tv_result, R.mipmap.success_image, ViewUtils.Direction.TOP);
            tv_result.setText("微信支付成功");
            // CarListFragment subscribes to this event and reloads its list.
            EventBus.getDefault().post(new CarRechargeSuccessEvent());
            if (!StringUtils.isBlank(PayUtil.payNote)) {
                // The recharge screens are closed only when a payment note exists. Without one
                // they stay open.
                ActivityManager.getInstance().finishFragmentsOfClass(CarRechargeFragment.class);
            }
        } else {
            ViewUtils.setCompoundDrawable(tv_result, R.mipmap.failure_image, ViewUtils.Direction.TOP);
            tv_result.setText("微信支付失败");
        }
    }

    // The instance is created by the @Starter aspect
    @Starter
    public static CarPayResultFragment getInstance(boolean isPaySuccess) {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                // payNote is read at click time, not when the view was created.
                RechargeRecordListFragment.startAct(getActivity(), PayUtil.payNote);
                break;
        }
    }
}
