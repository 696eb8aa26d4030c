/*
 * Binds every view field of WorkOrderBillDetailFragment by id and connects bt_confirm's clicks to
 * the fragment's onClick. The constructor fills 18 fields, each looked up as a required view.
 * unbind nulls the same 18 fields, removes the click listener and may run only once.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;

public class WorkOrderBillDetailFragment_ViewBinding<T extends WorkOrderBillDetailFragment> implements Unbinder {
    protected T target;

    private View viewBtConfirm;

    @UiThread
    public WorkOrderBillDetailFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup requires the id to exist with the given type; the description string names
        // the field in the error raised when it does not.
        target.tv_bill_status = Utils.findRequiredViewAsType(source, R.id.tv_bill_status, "field 'tv_bill_status'", TextView.class);
        target.tv_cancel_reason = Utils.findRequiredViewAsType(source, R.id.tv_cancel_reason, "field 'tv_cancel_reason'", TextView.class);
        target.tv_service_content = Utils.findRequiredViewAsType(source, R.id.tv_service_content, "field 'tv_service_content'", TextView.class);
        target.tv_bill_money = Utils.findRequiredViewAsType(source, R.id.tv_bill_money, "field 'tv_bill_money'", TextView.class);
        target.tv_addr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tv_addr'", TextView.class);
        target.tv_report_date = Utils.findRequiredViewAsType(source, R.id.tv_report_date, "field 'tv_report_date'", TextView.class);
        target.tv_handle_man = Utils.findRequiredViewAsType(source, R.id.tv_handle_man, "field 'tv_handle_man'", TextView.class);
        target.tv_handle_date = Utils.findRequiredViewAsType(source, R.id.tv_handle_date, "field 'tv_handle_date'", TextView.class);
        target.tv_reporter = Utils.findRequiredViewAsType(source, R.id.tv_reporter, "field 'tv_reporter'", TextView.class);
        target.tv_done_date = Utils.findRequiredViewAsType(source, R.id.tv_done_date, "field 'tv_done_date'", TextView.class);
        target.tv_comfirm_man = Utils.findRequiredViewAsType(source, R.id.tv_comfirm_man, "field 'tv_comfirm_man'", TextView.class);
        target.tv_comfirm_date = Utils.findRequiredViewAsType(source, R.id.tv_comfirm_date, "field 'tv_comfirm_date'", TextView.class);

        View view;
        // bt_confirm is found as a plain View and then cast, so the same View can be kept in
        // viewBtConfirm for unbind to detach its listener.
        view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'bt_confirm' and method 'onClick'");
        target.bt_confirm = Utils.castView(view, R.id.bt_confirm, "field 'bt_confirm'", TextView.class);
        viewBtConfirm = view;
        // Clicks go through a debouncing listener to the fragment's onClick, which takes the
        // bt_confirm case.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The remaining fields are bound after the click listener; they have no handlers, so this
        // order has no effect on clicks.
        target.tv_bottom_msg = Utils.findRequiredViewAsType(source, R.id.tv_bottom_msg, "field 'tv_bottom_msg'", TextView.class);
        target.layout_comfirm_man = Utils.findRequiredViewAsType(source, R.id.layout_comfirm_man, "field 'layout_comfirm_man'", ViewGroup.class);
        target.layout_comfirm_date = Utils.findRequiredViewAsType(source, R.id.layout_comfirm_date, "field 'layout_comfirm_date'", ViewGroup.class);
        target.layout_cancel_reason = Utils.findRequiredViewAsType(source, R.id.layout_cancel_reason, "field 'layout_cancel_reason'", ViewGroup.class);
        target.layout_done_date = Utils.findRequiredViewAsType(source, R.id.layout_done_date, "field 'layout_done_date'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after a previous unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clears each field set in the constructor, so the fragment drops its references to these
        // views.
        target.tv_bill_status = null;
        target.tv_cancel_reason = null;
        target.tv_service_content = null;
        target.tv_bill_money = null;
        target.tv_addr = null;
        target.tv_report_date = null;
        target.tv_handle_man = null;
        target.tv_handle_date = null;
        target.tv_reporter = null;
        target.tv_done_date = null;
        target.tv_comfirm_man = null;
        target.tv_comfirm_date = null;
        target.bt_confirm = null;
        target.tv_bottom_msg = null;
        target.layout_comfirm_man = null;
        target.layout_comfirm_date = null;
        target.layout_cancel_reason = null;
        target.layout_done_date = null;

        // Removes the forwarding listener, which holds the fragment as its target.
        viewBtConfirm.setOnClickListener(null);
        viewBtConfirm = null;

        // Marks the bindings as cleared; the check at the top of unbind relies on this.
        this.target = null;
    }
}
