/*
 * Click listener that dismisses the pop-up held in popWindow, which must be assigned before any
 * click arrives.
 */
package com.velriria.horoysdk.framework.dialog;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
    SelectItemPopWindow popWindow;

    @Override
    public void onClick(View v) {
        popWindow.dismiss();
    }
}
