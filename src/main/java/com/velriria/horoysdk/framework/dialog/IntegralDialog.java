/*
 * A small dialog showing a name and a signed integer, 40% of the screen wide, that closes itself
 * two seconds after showing when its context is a BaseActivity.
 */
package com.velriria.horoysdk.framework.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.util.DeviceUtils;

public class IntegralDialog extends BaseDialog {
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_value)
    TextView tv_value;
    BaseActivity baseActivity;

    public IntegralDialog(@NonNull Context context, String name, int value) {
        super(context, R.style.LoadingDialog);
        // Only a BaseActivity context supplies the handler for auto-dismiss; with any other
        // context the dialog stays open until dismissed elsewhere.
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_integral, null));
        // The bound TextViews are used right after setContentView, so they must already be bound
        // by then.
        tv_name.setText(name);
        tv_value.setText(formatSignedValue(value));

        setWidth((int) (DeviceUtils.getScreenWidth() * 0.4f));
    }

    /**
     * Non-negative values get a plus sign: 5 gives +5, 0 gives +0, -3 gives -3.
     */
    private String formatSignedValue(int value) {
        return value >= 0 ? "+" + value : value + "";
    }

    @Override
    public void show() {
        super.show();
        if (baseActivity != null) {
            baseActivity.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 2000);
        }
    }
}
