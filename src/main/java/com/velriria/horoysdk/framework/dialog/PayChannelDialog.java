/*
 * Non-cancelable payment-method picker that shows only the radio buttons for the channel codes
 * passed in, pre-selects one, and reports the chosen code or a cancel through Callback. The
 * constructor hides all three buttons and then reveals each recognised code. onCheckedChanged
 * keeps payType in step with the checked button, including checks made by the constructor itself.
 * show refuses to open when no button ended up visible. Both buttons dismiss before calling back,
 * so the dialog is already closed when the callback runs.
 */
package com.velriria.horoysdk.framework.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.To;

public class PayChannelDialog extends BaseDialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private Callback callback;
    /**
     * Code of the selected channel. It stays "01" when no channels are passed, and it can be null
     * after construction if the first code is unrecognised and no recognised code follows.
     */
    private String payType = "01";

    @Override
    @OnClick({R.id.bt_commit, R.id.bt_close})
    public void onClick(View v) {
        if (v.getId() == R.id.bt_commit) {
            dismiss();
            if (callback != null) {
                callback.onPayTypeSelected(payType);
            }
        }
        if (v.getId() == R.id.bt_close) {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    public PayChannelDialog(@NonNull Context context, Callback callback, @PayChannel String... payChannels) {
        super(context);
        this.callback = callback;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_type, null);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Registered before the buttons are checked below, so each setChecked call there also
        // updates payType through onCheckedChanged.
        rg_pay_type.setOnCheckedChangeListener(this);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The dialog is 85% of the screen width; for example, a 1080 px screen gives 918 px.
        attributes.width = (int) (DeviceUtils.getScreenWidth() * 0.85f);
        getWindow().setAttributes(attributes);
        // All three buttons start hidden, and only codes found in payChannels make their button
        // visible again.
        bt_wx_pay.setVisibility(View.GONE);
        bt_alipay.setVisibility(View.GONE);
        bt_wx_pay_mini_prog.setVisibility(View.GONE);
        if (payChannels == null || payChannels.length == 0) {
            return;
        }
        // 默认选中第一个
        payType = payChannels[0];
        for (String payChannel : payChannels) {
            switch (payChannel) {
                case "01":
                    bt_alipay.setVisibility(View.VISIBLE);
                    // payType is null only when the first code was unrecognised. In that case the
                    // first recognised code gets checked, the listener sets payType to that code,
                    // and later codes no longer match.
                    if (payType == null || payChannel.equals(payType)) {
                        bt_alipay.setChecked(true);
                    }
                    break;
                case "02":
                    bt_wx_pay.setVisibility(View.VISIBLE);
                    if (payType == null || payChannel.equals(payType)) {
                        bt_wx_pay.setChecked(true);
                    }
                    break;
                case "04":
                    bt_wx_pay_mini_prog.setVisibility(View.VISIBLE);
                    if (payType == null || payChannel.equals(payType)) {
                        bt_wx_pay_mini_prog.setChecked(true);
                    }
                    break;
                // An unrecognised first code clears payType so the next recognised code is
                // selected instead. For example, {"03","02","01"} ends with the "02" button
                // checked and payType set to "02".
                default:
                    if (payChannel.equals(payType)) {
                        payType = null;
                    }
                    break;
            }
        }
    }

    @Override
    public void show() {
        // With an empty or all-unrecognised channel list nothing is visible, so a toast is shown
        // and the dialog never opens.
        if (bt_wx_pay.getVisibility() == View.VISIBLE ||
                bt_alipay.getVisibility() == View.VISIBLE ||
                bt_wx_pay_mini_prog.getVisibility() == View.VISIBLE) {
            super.show();
        } else {
            To.showInfo("没有获取到可选的支付渠道");
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button back to its channel code; any other id leaves payType unchanged.
        if (group.getCheckedRadioButtonId() == R.id.bt_alipay) {
            payType = "01";
        }
        if (group.getCheckedRadioButtonId() == R.id.bt_wx_pay) {
            payType = "02";
        }
        if (group.getCheckedRadioButtonId() == R.id.bt_wx_pay_mini_prog) {
            payType = "04";
        }
    }

    @BindView(R.id.bt_commit)
    ButtonBgUi bt_commit;
    @BindView(R.id.bt_close)
    ImageView bt_close;
    @BindView(R.id.bt_alipay)
    RadioButton bt_alipay;
    @BindView(R.id.bt_wx_pay)
    RadioButton bt_wx_pay;
    @BindView(R.id.bt_wx_pay_mini_prog)
    RadioButton bt_wx_pay_mini_prog;
    @BindView(R.id.rg_pay_type)
    RadioGroup rg_pay_type;

    /**
     * Only onPayTypeSelected must be implemented; onCancel does nothing unless overridden.
     */
    public static abstract class Callback {
        public abstract void onPayTypeSelected(@PayChannel String payChannel);

        public void onCancel() {
        }
    }

    public @interface PayChannel {
    }
}
