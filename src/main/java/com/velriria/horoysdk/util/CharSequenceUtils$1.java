package com.velriria.horoysdk.util;

import android.view.View;

/**
 * Opens value as a link when clicked, drawn without an underline.
 */
final class CharSequenceUtils$1 extends CharSequenceUtils.WithoutLineClickableSpan {
    String value;

    @Override
    public void onClick(View widget) {
        ContextUtils.openBrowser(value);
    }
}
