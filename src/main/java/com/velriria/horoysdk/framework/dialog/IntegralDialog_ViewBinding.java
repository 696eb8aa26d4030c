/*
 * Binds the name and value TextViews of an IntegralDialog from a view tree, and clears them again
 * on unbind.
 */
package com.velriria.horoysdk.framework.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velriria.horoysdk.framework.R;

public class IntegralDialog_ViewBinding<T extends IntegralDialog> implements Unbinder{
    protected T target;

    @UiThread
    public IntegralDialog_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the id is missing or the view is not a
        // TextView.
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        // Bindings can be cleared only once; a second unbind throws.
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tv_name = null;
        target.tv_value = null;
    }
}
