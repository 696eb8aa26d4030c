/*
 * Dialog that shows a title, a line of text and a QR code image rendered from a string, centred on
 * screen with the window at maximum brightness. Back or a tap outside closes it. showQrCode fills
 * the views and then opens the dialog, so each call refreshes the content before display.
 */
package com.velriria.horoysdk.framework.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.ZXingUtils;

public class QrCodeDialog extends BaseDialog {
    public QrCodeDialog(@NonNull Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_qr_code, null);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            getWindow().getAttributes().gravity = Gravity.CENTER;
        }
        DeviceUtils.setMaxBrightness(getWindow());
    }

    public void showQrCode(String title, String content, String qrCodeStr) {
        tv_title.setText(title);
        tv_content.setText(content);
        // A new bitmap is built from qrCodeStr on every call.
        iv_qr_code.setImageBitmap(ZXingUtils.createQrCode(qrCodeStr, 800));
        // A blank title hides the title view. Any other title makes it visible again.
        if (StringUtils.isBlank(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
        }
        // The views are filled before show, so the dialog never appears with content left over
        // from a previous call.
        super.show();
    }

    @BindView(R.id.iv_qr_code)
    ImageView iv_qr_code;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_title)
    TextView tv_title;
}
