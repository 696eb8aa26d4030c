/*
 * Binds the text views of RechargeDetailFragment from an inflated view and clears them again. The
 * constructor assigns each view into the target's fields. unbind sets those fields back to null
 * and drops the target, so one binding can be undone only once.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;

public class RechargeDetailFragment_ViewBinding<T extends RechargeDetailFragment> implements Unbinder {
    protected T target;

    @UiThread
    public RechargeDetailFragment_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view is not a TextView, and the message
        // names the field it was meant for.
        target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
        target.tv_car_number = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tv_car_number'", TextView.class);
        target.tv_recharge_term = Utils.findRequiredViewAsType(source, R.id.tv_recharge_term, "field 'tv_recharge_term'", TextView.class);
        target.tv_recharge_money = Utils.findRequiredViewAsType(source, R.id.tv_recharge_money, "field 'tv_recharge_money'", TextView.class);
        target.tv_pay_money = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tv_pay_money'", TextView.class);
        target.tv_pay_type = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tv_pay_type'", TextView.class);
        target.tv_pay_date = Utils.findRequiredViewAsType(source, R.id.tv_pay_date, "field 'tv_pay_date'", TextView.class);
        target.tv_term_of_validity_new = Utils.findRequiredViewAsType(source, R.id.tv_term_of_validity_new, "field 'tv_term_of_validity_new'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tv_desc = null;
        target.tv_car_number = null;
        target.tv_recharge_term = null;
        target.tv_recharge_money = null;
        target.tv_pay_money = null;
        target.tv_pay_type = null;
        target.tv_pay_date = null;
        target.tv_term_of_validity_new = null;
        // Releasing target also lets the fragment be collected without this binding holding it.
        this.target= null;
    }
}
