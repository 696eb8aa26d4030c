/*
 * Binds WelfareNextFragment's iv_image field to the view with that id and routes its clicks to the
 * fragment's onClick. unbind clears the field and the listener and may run only once.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.MImageView;

public class WelfareNextFragment_ViewBinding<T extends WelfareNextFragment> implements Unbinder {
    protected T target;

    private View viewIvImage;

    @UiThread
    public WelfareNextFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'iv_image' and method 'onClick'");
        target.iv_image = Utils.castView(view, R.id.iv_image, "field 'iv_image'", MImageView.class);
        viewIvImage = view;
        // The debouncing listener forwards the click to the fragment's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_image = null;

        // Removes the listener so the view no longer holds a path back to the fragment.
        viewIvImage.setOnClickListener(null);
        viewIvImage = null;

        this.target = null;
    }
}
