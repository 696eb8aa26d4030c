/*
 * Fills QrCodeDialog's image, content and title fields from a layout and clears them in unbind. A
 * missing id fails with an exception that names the field. A second unbind throws
 * IllegalStateException because target is already null.
 */
package com.velriria.horoysdk.framework.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velriria.horoysdk.framework.R;

public class QrCodeDialog_ViewBinding<T extends QrCodeDialog> implements Unbinder {
    protected T target;

    @UiThread
    public QrCodeDialog_ViewBinding(T target, View source) {
        this.target = target;

        // This must run before showQrCode, which writes to these fields without null checks.
        target.iv_qr_code = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'iv_qr_code'", ImageView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_qr_code = null;
        target.tv_content = null;
        target.tv_title = null;

        this.target = null;
    }
}
