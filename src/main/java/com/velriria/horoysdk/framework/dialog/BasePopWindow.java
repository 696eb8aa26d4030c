/*
 * PopupWindow that sizes itself to wrap its content whenever content is set, logs exceptions from
 * showAsDropDown and ignores exceptions from dismiss.
 */
package com.velriria.horoysdk.framework.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velriria.horoysdk.util.L;

public class BasePopWindow extends PopupWindow{

    public BasePopWindow(Context context) {
        super(context);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        // Set after the content so each new content view is wrapped, overriding any earlier size.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        try {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        } catch (Exception e) {
            L.e(e);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }
}
