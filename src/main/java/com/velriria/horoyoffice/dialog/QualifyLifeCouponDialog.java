/*
 * Shows the page at the given url in a web view inside a dialog anchored to the bottom of the
 * screen, full width and two-thirds of the screen tall; the close button dismisses it. webView is
 * used right after super(context), so the base constructor must have bound the fields by then.
 */
package com.velriria.horoyoffice.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.dialog.BaseDialog;
import com.velriria.horoysdk.framework.view.BaseWebView;
import com.velriria.horoysdk.util.DeviceUtils;

@Layout(R.layout.dialog_qualify_life_coupon)
public class QualifyLifeCouponDialog extends BaseDialog implements View.OnClickListener {
    @BindView(R.id.btn_close)
    TextView btn_close;
    @BindView(R.id.webView)
    BaseWebView webView;

    public QualifyLifeCouponDialog(@NonNull Context context, String url) {
        super(context);

        webView.loadUrl(url);

        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Integer arithmetic: a screen height of 1920 gives 1280.
        wl.height = DeviceUtils.getScreenHeight() * 2 / 3;
        wl.width = DeviceUtils.getScreenWidth();
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.IOSDialogAnimation);
    }

    /**
     * The switch only reacts to btn_close; clicks from any other view fall through to default and
     * do nothing.
     */
    @OnClick(R.id.btn_close)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            default:
                break;
        }
    }
}
