/*
 * Connects the order-detail fragment's fields to views in its inflated layout and routes taps on
 * five of those views to its single onClick handler. The constructor runs on the UI thread once
 * the layout exists. Every lookup is required, so a missing id fails at bind time with the quoted
 * field name in the message rather than leaving a null field. References to the clickable views
 * are kept here so that unbind can later detach their listeners, null every bound field on the
 * target and drop the target. After that, a second unbind call is rejected.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;

public class MeetingRoomOrderDetailFragment_ViewBinding<T extends MeetingRoomOrderDetailFragment> implements Unbinder {
    /**
     * Set in the constructor and cleared as the last step of unbind; a null value here is what
     * marks the bindings as already released.
     */
    protected T target;
    /**
     * Raw references to the five clickable views. They are kept only so unbind can remove the
     * listeners attached to them, and are not exposed to the fragment.
     */
    private View tvUnitView;
    private View tvFloorView;
    private View btnCancelView;
    private View btnOkView;
    private View btnQrCodeView;

    @UiThread
    public MeetingRoomOrderDetailFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.tv_room_name = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tv_room_name'", TextView.class);
        target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_meeting_subject = Utils.findRequiredViewAsType(source, R.id.tv_meeting_subject, "field 'tv_meeting_subject'", TextView.class);
        target.my_boardroom_line = Utils.findRequiredView(source, R.id.my_boardroom_line, "field 'my_boardroom_line'");
        
        target.tv_room_name_2 = Utils.findRequiredViewAsType(source, R.id.tv_room_name_2, "field 'tv_room_name_2'", TextView.class);
        // Clickable views are found as a plain View first and cast in a separate step, so the
        // uncast view can be stored for unbind and given a listener. The description names both
        // the field and the method, so an error covers either use.
        view = Utils.findRequiredView(source, R.id.tv_unit, "field 'tv_unit' and method 'onClick'");
        target.tv_unit = Utils.castView(view, R.id.tv_unit, "field 'tv_unit'", TextView.class);
        tvUnitView = view;
        // The debouncing listener drops a second tap that arrives before the first has been
        // handled, so a quick double tap on unit, floor, cancel, ok or QR code reaches onClick
        // once. All five forward to the same method, which has to tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.my_boardroom_vertical_line = Utils.findRequiredView(source, R.id.my_boardroom_vertical_line, "field 'my_boardroom_vertical_line'");
        view = Utils.findRequiredView(source, R.id.tv_floor, "field 'tv_floor' and method 'onClick'");
        target.tv_floor = Utils.castView(view, R.id.tv_floor, "field 'tv_floor'", TextView.class);
        tvFloorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onClick'");
        target.btn_cancel = Utils.castView(view, R.id.btn_cancel, "field 'btn_cancel'", TextView.class);
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'onClick'");
        target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", TextView.class);
        btnOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_cur_position = Utils.findRequiredViewAsType(source, R.id.tv_cur_position, "field 'tv_cur_position'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_qr_code, "field 'btn_qr_code' and method 'onClick'");
        target.btn_qr_code = Utils.castView(view, R.id.btn_qr_code, "field 'btn_qr_code'", TextView.class);
        btnQrCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", ViewGroup.class);
        target.iv_dot_door = Utils.findRequiredViewAsType(source, R.id.iv_dot_door, "field 'iv_dot_door'", ImageView.class);
        target.line_door = Utils.findRequiredView(source, R.id.line_door, "field 'line_door'");
        target.iv_dot_unit = Utils.findRequiredViewAsType(source, R.id.iv_dot_unit, "field 'iv_dot_unit'", ImageView.class);
        target.line_room_name = Utils.findRequiredView(source, R.id.line_room_name, "field 'line_room_name'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Relies on the final step below: once target is nulled, calling unbind again throws
        // instead of touching the views a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_room_name = null;
        target.tv_status = null;
        target.tv_time = null;
        target.tv_meeting_subject = null;
        target.my_boardroom_line = null;
        target.tv_room_name_2 = null;
        target.tv_unit = null;
        target.my_boardroom_vertical_line = null;
        target.tv_floor = null;

        target.tv_cancel = null;
        target.btn_cancel = null;
        target.btn_ok = null;
        target.tv_cur_position = null;
        target.btn_qr_code = null;
        target.rl_bottom = null;
        target.iv_dot_door = null;
        target.line_door = null;
        target.iv_dot_unit = null;
        target.line_room_name = null;

        // Each listener is removed before its stored view reference is dropped, so the views no
        // longer hold anonymous listeners that refer back to the target.
        tvUnitView.setOnClickListener(null);
        tvUnitView = null;
        tvFloorView.setOnClickListener(null);
        tvFloorView = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnOkView.setOnClickListener(null);
        btnOkView = null;
        btnQrCodeView.setOnClickListener(null);
        btnQrCodeView = null;

        // Cleared only after all fields and listeners are released, which produces the state the
        // null check at the top tests for.
        this.target = null;
    }
}
