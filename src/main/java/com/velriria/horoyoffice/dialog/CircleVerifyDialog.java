/*
 * Asks the user for a reason to join a circle, showing the circle's icon and name. The dialog
 * passes a non-blank reason to a callback. The close button dismisses without calling back, and
 * touches outside the dialog do not close it.
 */
package com.velriria.horoyoffice.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.dialog.BaseDialog;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.framework.view.CircleImageView;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;

@Layout(R.layout.dialog_circle_verify)
public class CircleVerifyDialog extends BaseDialog implements View.OnClickListener {

    public interface OnOkClickCallback {
        void onOkClick(String reason);
    }

    @BindView(R.id.iv_circle)
    CircleImageView iv_circle;

    @BindView(R.id.tv_circle_name)
    TextView tv_circle_name;

    @BindView(R.id.et_reason)
    EditText et_reason;

    @BindView(R.id.btn_ok)
    ButtonBgUi btn_ok;

    private OnOkClickCallback okCallback;

    public CircleVerifyDialog(@NonNull Context context, String circle_icon_url, String circle_name, OnOkClickCallback okCallback) {
        // The view fields are bound inside this call, before the icon and name are set below.
        super(context);

        this.okCallback = okCallback;
        setCanceledOnTouchOutside(false);
        // The context is cast to Activity, so passing any other kind of Context throws
        // ClassCastException.
        ImageLoader.loadImage((Activity) context, circle_icon_url, iv_circle);
        tv_circle_name.setText(circle_name);
    }

    @Override
    @OnClick({
            R.id.btn_ok,
            R.id.btn_close
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_ok:
                String reason = et_reason.getText().toString();
                // Blank input shows a toast and keeps the dialog open for another try.
                if (StringUtils.isBlank(reason)) {
                    To.showInfo("请输入加入圈子的理由");
                    return;
                }
                // The dialog is dismissed before the callback runs, and the reason is passed
                // exactly as typed, without trimming.
                dismiss();
                if (okCallback != null) {
                    okCallback.onOkClick(reason);
                }
                break;
        }
    }
}
