/*
 * Binds EventDetailsActivity's ll_qr_code field to its view in a given root view, and unbind sets
 * it back to null. A second unbind throws IllegalStateException because the target has already
 * been cleared.
 */
package com.velriria.horoyoffice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;

public class EventDetailsActivity_ViewBinding<T extends EventDetailsActivity> implements Unbinder {
    protected T target;

    @UiThread
    public EventDetailsActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.ll_qr_code = Utils.findRequiredViewAsType(source, R.id.ll_qr_code, "field 'll_qr_code'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.ll_qr_code = null;

        this.target = null;
    }
}
