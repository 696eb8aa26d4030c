/*
 * Click listener that ignores the clicked view and forwards every click to
 * ContextUtils.handleClick.
 */
package com.velriria.horoysdk.framework.util;

import android.view.View;

import com.velriria.horoysdk.util.ContextUtils;

final class ContextClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        ContextUtils.handleClick();
    }
}
