/*
 * Binds the booking-info fragment's views from its inflated layout and routes clicks back to it.
 * The constructor looks up every view by id, writes each into a field of the target fragment and
 * sets a click listener on the three share buttons and the booking button, all of which call the
 * target's single onClick. unbind undoes this: it nulls the same fields on the target, detaches
 * the four listeners and clears the stored target. It must run at most once after the constructor,
 * because a second call finds the target already cleared and throws.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.ButtonBgUi;

public class VisitorBookingInfoFragment_ViewBinding<T extends VisitorBookingInfoFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled here. It is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * The four clickable views are kept separately from the target's fields so that unbind can still
   * remove their listeners after it has nulled those fields.
   */
  private View viewShareWechat;

  private View viewShareSms;

  private View viewShareQq;

  private View viewBookingVisitor;

  /**
   * Must run on the main thread after the layout is inflated. Each required lookup fails with an
   * exception if its id is missing or the view has the wrong type, so a layout change that drops
   * or retypes a view breaks binding here instead of later.
   */
  @UiThread
  public VisitorBookingInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Plain views are only found and cast, and no listener is attached to them.
    target.tv_booking_success = Utils.findRequiredViewAsType(source, R.id.tv_booking_success, "field 'tv_booking_success'", TextView.class);
    target.rl_booking_success = Utils.findRequiredViewAsType(source, R.id.rl_booking_success, "field 'rl_booking_success'", RelativeLayout.class);
    target.tv_visitor_info_title = Utils.findRequiredViewAsType(source, R.id.tv_visitor_info_title, "field 'tv_visitor_info_title'", TextView.class);
    target.tv_visitor_name = Utils.findRequiredViewAsType(source, R.id.tv_visitor_name, "field 'tv_visitor_name'", TextView.class);
    target.tv_visit_time = Utils.findRequiredViewAsType(source, R.id.tv_visit_time, "field 'tv_visit_time'", TextView.class);
    target.tv_visit_addr = Utils.findRequiredViewAsType(source, R.id.tv_visit_addr, "field 'tv_visit_addr'", TextView.class);
    target.tv_visitor_phone = Utils.findRequiredViewAsType(source, R.id.tv_visitor_phone, "field 'tv_visitor_phone'", TextView.class);
    target.tv_visit_reason = Utils.findRequiredViewAsType(source, R.id.tv_visit_reason, "field 'tv_visit_reason'", TextView.class);
    target.tv_title_share = Utils.findRequiredViewAsType(source, R.id.tv_title_share, "field 'tv_title_share'", TextView.class);
    // For clickable views, the view is fetched once as a plain View so the same object can be cast
    // into the field, saved for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_share_wechat, "field 'btn_share_wechat' and method 'onClick'");
    target.btn_share_wechat = Utils.castView(view, R.id.btn_share_wechat, "field 'btn_share_wechat'", TextView.class);
    viewShareWechat = view;
    // The debouncing listener lets only the first of rapid repeated taps through. Every button
    // forwards to the same onClick, which must branch on v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_sms, "field 'btn_share_sms' and method 'onClick'");
    target.btn_share_sms = Utils.castView(view, R.id.btn_share_sms, "field 'btn_share_sms'", TextView.class);
    viewShareSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_qq, "field 'btn_share_qq' and method 'onClick'");
    target.btn_share_qq = Utils.castView(view, R.id.btn_share_qq, "field 'btn_share_qq'", TextView.class);
    viewShareQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rl_container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rl_container'", RelativeLayout.class);
    target.tv_title_visitor_name = Utils.findRequiredViewAsType(source, R.id.tv_title_visitor_name, "field 'tv_title_visitor_name'", TextView.class);
    target.tv_title_visit_time = Utils.findRequiredViewAsType(source, R.id.tv_title_visit_time, "field 'tv_title_visit_time'", TextView.class);
    target.tv_title_visit_addr = Utils.findRequiredViewAsType(source, R.id.tv_title_visit_addr, "field 'tv_title_visit_addr'", TextView.class);
    target.tv_title_visitor_phone = Utils.findRequiredViewAsType(source, R.id.tv_title_visitor_phone, "field 'tv_title_visitor_phone'", TextView.class);
    target.tv_title_visit_reason = Utils.findRequiredViewAsType(source, R.id.tv_title_visit_reason, "field 'tv_title_visit_reason'", TextView.class);
    // divider is bound as a plain View, so any view type with this id is accepted.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.iv_status = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'iv_status'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_booking_visitor, "field 'btn_booking_visitor' and method 'onClick'");
    // The booking button is cast to the SDK's ButtonBgUi rather than TextView, so the layout must
    // declare that type for this id.
    target.btn_booking_visitor = Utils.castView(view, R.id.btn_booking_visitor, "field 'btn_booking_visitor'", ButtonBgUi.class);
    viewBookingVisitor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or an unbind on a binding that was already cleared, stops here before
    // touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the fragment from holding views after they are destroyed. Any
    // fragment code that runs after unbind sees null here.
    target.tv_booking_success = null;
    target.rl_booking_success = null;
    target.tv_visitor_info_title = null;
    target.tv_visitor_name = null;
    target.tv_visit_time = null;
    target.tv_visit_addr = null;
    target.tv_visitor_phone = null;
    target.tv_visit_reason = null;
    target.tv_title_share = null;
    target.btn_share_wechat = null;
    target.btn_share_sms = null;
    target.btn_share_qq = null;
    target.rl_container = null;
    target.tv_title_visitor_name = null;
    target.tv_title_visit_time = null;
    target.tv_title_visit_addr = null;
    target.tv_title_visitor_phone = null;
    target.tv_title_visit_reason = null;
    target.divider = null;
    target.iv_status = null;
    target.btn_booking_visitor = null;
    target.tv_sub_title = null;

    // Listeners are removed so the views no longer reference the fragment through the anonymous
    // callbacks.
    viewShareWechat.setOnClickListener(null);
    viewShareWechat = null;
    viewShareSms.setOnClickListener(null);
    viewShareSms = null;
    viewShareQq.setOnClickListener(null);
    viewShareQq = null;
    viewBookingVisitor.setOnClickListener(null);
    viewBookingVisitor = null;

    // Cleared last, so the null check above catches a repeated call.
    this.target = null;
  }
}
