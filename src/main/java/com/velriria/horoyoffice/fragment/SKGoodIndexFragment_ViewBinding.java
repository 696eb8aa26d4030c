/*
 * Binds SKGoodIndexFragment's tab strip, pager and reload button from an inflated view, and undoes
 * the binding in unbind. Reload clicks pass through a debouncing listener to target.onClick.
 * unbind clears the fields and the listener, and throws if it is called a second time.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.HoroyPagerSlidingTabStrip;

public class SKGoodIndexFragment_ViewBinding<T extends SKGoodIndexFragment> implements Unbinder {
    protected T target;

    private View reloadButton;

    @UiThread
    public SKGoodIndexFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", HoroyPagerSlidingTabStrip.class);
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
        // If the view is missing, the description string appears in the thrown error.
        reloadButton = Utils.findRequiredView(source, R.id.bt_reload, "method 'onClick'");
        reloadButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
              target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.tabs = null;
        target.view_pager = null;

        reloadButton.setOnClickListener(null);
        reloadButton = null;

        this.target = null;
    }
}
