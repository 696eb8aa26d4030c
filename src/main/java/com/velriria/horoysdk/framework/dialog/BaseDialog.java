/*
 * Dialog base class that inflates its content from a Layout annotation on the subclass, when one
 * is present, and binds views with ButterKnife each time content is set. Both setContentView
 * overloads funnel into the View version, which records contentView so setRoundBackground can
 * style it. show, dismiss and setWidth catch and ignore exceptions.
 */
package com.velriria.horoysdk.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.util.ViewUtils;

public class BaseDialog extends Dialog {
    public View contentView;

    public BaseDialog(@NonNull Context context) {
        this(context, R.style.Dialog);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // getClass() returns the runtime subclass, so the annotation is read from it; without the
        // annotation the subclass must call setContentView itself.
        Layout annotation = getClass().getAnnotation(Layout.class);
        if (annotation != null) {
            contentView = LayoutInflater.from(context).inflate(annotation.value(), null);
            setContentView(contentView);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        contentView = view;
        super.setContentView(view);
        // Binding runs after every content change, so bound fields follow the latest layout.
        ButterKnife.bind(this);
    }

    public void setWidth(int width) {
        try {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Width is in pixels or a LayoutParams constant such as MATCH_PARENT.
            layoutParams.width = width;
            getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
        }
    }

    public void setRoundBackground(int color, int radius) {
        if (contentView != null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            drawable.setCornerRadius(radius);
            ViewUtils.setBackground(contentView, drawable);
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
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
