/*
 * Binds CarRechargeFragment's three view fields from its layout and sends confirm-button clicks to
 * the fragment's onClick. Clicks go through ButterKnife's DebouncingOnClickListener, which ignores
 * rapid repeat taps. unbind undoes this: it nulls the fields, removes the click listener and
 * clears target, so a second unbind throws.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;

public class CarRechargeFragment_ViewBinding<T extends CarRechargeFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can still reach the button after the target's field has been cleared.
     */
    private View confirmView;

    @UiThread
    public CarRechargeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.rcv_recharge_type = Utils.findRequiredViewAsType(source, R.id.rcv_recharge_type, "field 'rcv_recharge_type'", RecyclerView.class);
        target.tv_term_of_validity_new = Utils.findRequiredViewAsType(source, R.id.tv_term_of_validity_new, "field 'tv_term_of_validity_new'", TextView.class);
        View view;
        // bt_confirm needs both a field and a click listener, so it is fetched as a plain View
        // first and then cast separately.
        view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'bt_confirm' and method 'onClick'");
        target.bt_confirm = Utils.castView(view, R.id.bt_confirm, "field 'bt_confirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran; calling it again is treated as an error.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.rcv_recharge_type = null;
        target.tv_term_of_validity_new = null;
        target.bt_confirm = null;

        confirmView.setOnClickListener(null);
        confirmView = null;

        this.target = null;
    }
}
