/*
 * Binds ReportRepairActivity's view fields to a root view and routes five clicks to its onClick,
 * then undoes both in unbind. The constructor fills each field with findRequiredViewAsType, which
 * fails on a missing or mistyped view, and keeps each clicked view in clickViews so unbind removes
 * exactly those listeners. unbind works once: it clears target, so a second call throws.
 */
package com.velriria.horoyoffice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.PickMultiPhotoView;

/**
 * Butter Knife binding for ReportRepairActivity: nine view fields, and clicks on rl_pick_addr,
 * ll_name, ll_phone, bt_charge_info and layout_type routed to target.onClick.
 */
public class ReportRepairActivity_ViewBinding<T extends ReportRepairActivity> implements Unbinder {
    /**
     * Becomes null in unbind; that null is what makes a second unbind throw.
     */
    protected T target;

    /**
     * Lines up with clickIds: clickViews[i] is the view for clickIds[i].
     */
    private View[] clickViews;

    @UiThread
    public ReportRepairActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.report_name = Utils.findRequiredViewAsType(source, R.id.report_name, "field 'report_name'", EditText.class);
        target.report_phone = Utils.findRequiredViewAsType(source, R.id.report_phone, "field 'report_phone'", EditText.class);
        target.report_address = Utils.findRequiredViewAsType(source, R.id.report_address, "field 'report_address'", EditText.class);
        target.report_repair_et = Utils.findRequiredViewAsType(source, R.id.report_repair_et, "field 'report_repair_et'", EditText.class);
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
        target.et_count = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'et_count'", TextView.class);
        target.selsect_address = Utils.findRequiredViewAsType(source, R.id.selsect_address, "field 'selsect_address'", ImageView.class);
        target.pick_photo_view = Utils.findRequiredViewAsType(source, R.id.pick_photo_view, "field 'pick_photo_view'", PickMultiPhotoView.class);
        target.layout_type = Utils.findRequiredViewAsType(source, R.id.layout_type, "field 'layout_type'", LinearLayout.class);

        // An id added here is enough, because the array size and the loop both follow this array's
        // length.
        int[] clickIds = {R.id.rl_pick_addr, R.id.ll_name, R.id.ll_phone, R.id.bt_charge_info, R.id.layout_type};
        clickViews = new View[clickIds.length];
        for (int i = 0; i < clickIds.length; i++) {
            View view = Utils.findRequiredView(source, clickIds[i], "method 'onClick'");
            // The debouncing listener ignores a quick repeat tap, so one burst of taps calls
            // onClick once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            clickViews[i] = view;
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields stops the activity holding on to views from the destroyed layout.
        target.report_name = null;
        target.report_phone = null;
        target.report_address = null;
        target.report_repair_et = null;
        target.tv_type = null;
        target.et_count = null;
        target.selsect_address = null;
        target.pick_photo_view = null;
        target.layout_type = null;

        // Listeners are removed so the views no longer call into the unbound activity.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;

        this.target = null;
    }
}
