/*
 * An AppBarLayout that installs a new FixAppBarLayoutBehavior whenever its layout params are set,
 * replacing any behavior given elsewhere.
 */
package com.velriria.horoysdk.framework.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class MAppBarLayout extends AppBarLayout {
    public MAppBarLayout(Context context) {
        super(context);
    }

    public MAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);

        ((CoordinatorLayout.LayoutParams)getLayoutParams()).setBehavior(new FixAppBarLayoutBehavior());
    }
}
