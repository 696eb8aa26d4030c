/*
 * Binds four rows of InviteVisitorsActivity (name, phone, reason and title-right icon) to its
 * onClick through debouncing listeners, and keeps the views so unbind can detach them.
 */
package com.velriria.horoyoffice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;

public class InviteVisitorsActivity_ViewBinding<T extends InviteVisitorsActivity> implements Unbinder {
    protected T target;
    private View nameLayout;
    private View phoneLayout;
    private View reasonLayout;
    private View titleRightView;

    @UiThread
    public InviteVisitorsActivity_ViewBinding(final T activity, View view) {
        this.target = activity;
        // findRequiredView fails with an error naming the onClick method if the layout lacks this
        // view.
        nameLayout = Utils.findRequiredView(view, R.id.ll_name, "method 'onClick'");
        // Debouncing drops rapid repeated taps before they reach onClick.
        nameLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        phoneLayout = Utils.findRequiredView(view, R.id.ll_phone, "method 'onClick'");
        phoneLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        reasonLayout = Utils.findRequiredView(view, R.id.ll_reason, "method 'onClick'");
        reasonLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        titleRightView = Utils.findRequiredView(view, R.id.iv_title_right, "method 'onClick'");
        titleRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second unbind throws, because target is cleared at the end of the first one.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Each listener is removed before its reference is dropped, so the views no longer call
        // into the activity.
        nameLayout.setOnClickListener(null);
        nameLayout = null;
        phoneLayout.setOnClickListener(null);
        phoneLayout = null;
        reasonLayout.setOnClickListener(null);
        reasonLayout = null;

        titleRightView.setOnClickListener(null);
        titleRightView = null;

        target = null;
    }
}
