/*
 * Binds only the back button of RecoverAccountActivity: its debounced taps go to target.onClick,
 * and unbind detaches that listener and releases target, throwing if called a second time.
 */
package com.velriria.horoyoffice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;

public class RecoverAccountActivity_ViewBinding<T extends RecoverAccountActivity> implements Unbinder {
    protected T target;
    private View viewBack;

    @UiThread
    public RecoverAccountActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // No field on target is set; the view is kept here only so unbind can remove its listener.
        viewBack = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        viewBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }


        viewBack.setOnClickListener(null);
        viewBack = null;

        this.target = null;
    }
}
