/*
 * Binds an order-detail fragment to the views in its layout and routes five button clicks back to
 * it. The constructor looks up each required view by resource id from the given root view, stores
 * it in the matching field of the target fragment, and attaches a debounced click listener to five
 * of them, each forwarding to the target's onClick. Those five views are also kept here so that
 * unbind can detach their listeners. unbind clears every field it set on the target and then drops
 * the target, so it works once per binding.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.framework.view.MImageView;

/**
 * T is bounded to the fragment type so the constructor can write its view fields and call its
 * onClick directly, without casts.
 */
public class SKMyOrderInfoFragment_ViewBinding<T extends SKMyOrderInfoFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; a null value is how unbind detects
   * that the bindings were already cleared.
   */
  protected T target;

  /**
   * This and the next four fields hold the clickable views only so unbind can remove their
   * listeners; they are not exposed to the target.
   */
  private View phoneButtonView;

  private View cancelOrderButtonView;

  private View payButtonView;

  private View confirmTakeDeliveryButtonView;

  private View checkLogisticsButtonView;

  /**
   * Must be called on the UI thread with the inflated root view; a missing id or a view of the
   * wrong class makes the lookup throw, so the layout and the fragment's fields must stay in step.
   */
  @UiThread
  public SKMyOrderInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // The quoted string only labels the field in the lookup's error message, which names what is
    // missing when the id is absent or the type differs.
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tv_shop_name'", TextView.class);
    View view;
    // Clickable views are found and cast in two steps because the uncast view is also needed for
    // the listener and for the field kept here.
    view = Utils.findRequiredView(source, R.id.bt_phone, "field 'bt_phone' and method 'onClick'");
    target.bt_phone = Utils.castView(view, R.id.bt_phone, "field 'bt_phone'", TextView.class);
    phoneButtonView = view;
    // The debouncing listener drops repeated taps that arrive too quickly, and the clicked view is
    // passed on so the single onClick can tell the five buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", MImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    target.iv_qr_code = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'iv_qr_code'", MImageView.class);
    target.tv_qr_code_time = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_time, "field 'tv_qr_code_time'", TextView.class);
    // Same lookup, store and listener pattern as the phone button, here with the button background
    // widget as the field type.
    view = Utils.findRequiredView(source, R.id.bt_cancel_order, "field 'bt_cancel_order' and method 'onClick'");
    target.bt_cancel_order = Utils.castView(view, R.id.bt_cancel_order, "field 'bt_cancel_order'", ButtonBgUi.class);
    cancelOrderButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_pay, "field 'bt_pay' and method 'onClick'");
    target.bt_pay = Utils.castView(view, R.id.bt_pay, "field 'bt_pay'", ButtonBgUi.class);
    payButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_confirm_take_delivery, "field 'bt_confirm_take_delivery' and method 'onClick'");
    target.bt_confirm_take_delivery = Utils.castView(view, R.id.bt_confirm_take_delivery, "field 'bt_confirm_take_delivery'", ButtonBgUi.class);
    confirmTakeDeliveryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // A plain required lookup with no listener; the bottom bar holding the action buttons is only
    // stored on the target.
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", LinearLayout.class);
    // The logistics button is a TextView in the target but still gets the same forwarding listener
    // as the other four.
    view = Utils.findRequiredView(source, R.id.bt_check_logistics, "field 'bt_check_logistics' and method 'onClick'");
    target.bt_check_logistics = Utils.castView(view, R.id.bt_check_logistics, "field 'bt_check_logistics'", TextView.class);
    checkLogisticsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tv_sku = Utils.findRequiredViewAsType(source, R.id.tv_sku, "field 'tv_sku'", TextView.class);
    target.iv_use_type = Utils.findRequiredViewAsType(source, R.id.iv_use_type, "field 'iv_use_type'", ImageView.class);
    target.tv_use_type_str = Utils.findRequiredViewAsType(source, R.id.tv_use_type_str, "field 'tv_use_type_str'", TextView.class);
    target.tv_service_type = Utils.findRequiredViewAsType(source, R.id.tv_service_type, "field 'tv_service_type'", TextView.class);
    target.iv_addr = Utils.findRequiredViewAsType(source, R.id.iv_addr, "field 'iv_addr'", ImageView.class);
    target.tv_addr_str = Utils.findRequiredViewAsType(source, R.id.tv_addr_str, "field 'tv_addr_str'", TextView.class);
    target.tv_verify_addr = Utils.findRequiredViewAsType(source, R.id.tv_verify_addr, "field 'tv_verify_addr'", TextView.class);
    target.layout_verify = Utils.findRequiredViewAsType(source, R.id.layout_verify, "field 'layout_verify'", LinearLayout.class);
    target.iv_delivery = Utils.findRequiredViewAsType(source, R.id.iv_delivery, "field 'iv_delivery'", ImageView.class);
    target.tv_use_type_delivery = Utils.findRequiredViewAsType(source, R.id.tv_use_type_delivery, "field 'tv_use_type_delivery'", TextView.class);
    target.tv_delivery_num = Utils.findRequiredViewAsType(source, R.id.tv_delivery_num, "field 'tv_delivery_num'", TextView.class);
    target.iv_addr_delivery = Utils.findRequiredViewAsType(source, R.id.iv_addr_delivery, "field 'iv_addr_delivery'", ImageView.class);
    target.tv_user_info = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'tv_user_info'", TextView.class);
    target.tv_delivery_addr = Utils.findRequiredViewAsType(source, R.id.tv_delivery_addr, "field 'tv_delivery_addr'", TextView.class);
    target.layout_delivery = Utils.findRequiredViewAsType(source, R.id.layout_delivery, "field 'layout_delivery'", LinearLayout.class);
    target.tv_total_amount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tv_total_amount'", TextView.class);
    target.tv_should_pay_amount = Utils.findRequiredViewAsType(source, R.id.tv_should_pay_amount, "field 'tv_should_pay_amount'", TextView.class);
    target.tv_pay_amount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tv_pay_amount'", TextView.class);
    target.tv_qr_title = Utils.findRequiredViewAsType(source, R.id.tv_qr_title, "field 'tv_qr_title'", TextView.class);
    target.tv_qr_code_use = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_use, "field 'tv_qr_code_use'", TextView.class);
    // The last lookup; if any earlier one threw, no listener or field after it was set, and no
    // binding object is returned.
    target.layout_qr_code = Utils.findRequiredViewAsType(source, R.id.layout_qr_code, "field 'layout_qr_code'", RelativeLayout.class);
  }

  /**
   * Subclasses overriding this must call it, since it is what detaches the listeners and releases
   * the target.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so the null check and the clearing below work on the same reference.
    T target = this.target;
    // A second unbind finds the target already null and fails here instead of dereferencing the
    // cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's view fields stops the fragment from holding the old view hierarchy
    // after it is torn down; any later use of these fields sees null.
    target.tv_status = null;
    target.tv_shop_name = null;
    target.bt_phone = null;
    target.iv_image = null;
    target.tv_name = null;
    target.tv_count = null;
    target.tv_amount = null;
    target.tv_info = null;
    target.iv_qr_code = null;
    target.tv_qr_code_time = null;
    target.bt_cancel_order = null;
    target.bt_pay = null;
    target.bt_confirm_take_delivery = null;
    target.layout_bottom = null;
    target.bt_check_logistics = null;
    target.tv_sku = null;
    target.iv_use_type = null;
    target.tv_use_type_str = null;
    target.tv_service_type = null;
    target.iv_addr = null;
    target.tv_addr_str = null;
    target.tv_verify_addr = null;
    target.layout_verify = null;
    target.iv_delivery = null;
    target.tv_use_type_delivery = null;
    target.tv_delivery_num = null;
    target.iv_addr_delivery = null;
    target.tv_user_info = null;
    target.tv_delivery_addr = null;
    target.layout_delivery = null;
    target.tv_total_amount = null;
    target.tv_should_pay_amount = null;
    target.tv_pay_amount = null;
    target.tv_qr_title = null;
    target.tv_qr_code_use = null;
    target.layout_qr_code = null;

    // Each listener captures the target, so removing it breaks the link from the view back to the
    // fragment before the stored view is dropped.
    phoneButtonView.setOnClickListener(null);
    phoneButtonView = null;
    cancelOrderButtonView.setOnClickListener(null);
    cancelOrderButtonView = null;
    payButtonView.setOnClickListener(null);
    payButtonView = null;
    confirmTakeDeliveryButtonView.setOnClickListener(null);
    confirmTakeDeliveryButtonView = null;
    checkLogisticsButtonView.setOnClickListener(null);
    checkLogisticsButtonView = null;

    // Cleared last, after all fields and listeners, so the guard above rejects any further unbind
    // call.
    this.target = null;
  }
}
