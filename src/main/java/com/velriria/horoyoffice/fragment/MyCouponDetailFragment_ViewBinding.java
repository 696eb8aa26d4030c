/*
 * Wires the coupon detail fragment's fields to its inflated views. The constructor looks up each
 * view id in source, checks its type and stores it on the target, and gives the phone icon a
 * debounced listener that forwards to target.onClick. unbind reverses this by clearing every view
 * field, removing that listener and dropping the target, so the fragment no longer holds views
 * after teardown. The constructor must run before any bound field is read, and unbind may run only
 * once.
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
import com.velriria.horoysdk.framework.view.MImageView;
import com.velriria.horoysdk.framework.view.RoundImageView;

public class MyCouponDetailFragment_ViewBinding<T extends MyCouponDetailFragment> implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the listener set on it.
   */
  private View phoneClickView;

  @UiThread
  public MyCouponDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, and names the field in the message.
    target.tv_coupon_title = Utils.findRequiredViewAsType(source, R.id.tv_coupon_title, "field 'tv_coupon_title'", TextView.class);
    target.iv_coupon_image = Utils.findRequiredViewAsType(source, R.id.iv_coupon_image, "field 'iv_coupon_image'", RoundImageView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.iv_qr_code = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'iv_qr_code'", MImageView.class);
    target.iv_trade_success = Utils.findRequiredViewAsType(source, R.id.iv_trade_success, "field 'iv_trade_success'", ImageView.class);
    // The dividers are plain Views, so they need no cast.
    target.divider_1 = Utils.findRequiredView(source, R.id.divider_1, "field 'divider_1'");
    target.tv_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tv_shop_name'", TextView.class);
    target.tv_shop_addr = Utils.findRequiredViewAsType(source, R.id.tv_shop_addr, "field 'tv_shop_addr'", TextView.class);
    // The phone view is found once, then cast for the field and kept for its listener; the
    // description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.iv_phone, "field 'iv_phone' and method 'onClick'");
    target.iv_phone = Utils.castView(view, R.id.iv_phone, "field 'iv_phone'", ImageView.class);
    phoneClickView = view;
    // DebouncingOnClickListener drops repeat taps that arrive before its posted reset runs, so a
    // quick burst of taps reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.divider_2 = Utils.findRequiredView(source, R.id.divider_2, "field 'divider_2'");
    target.tv_order_time_title = Utils.findRequiredViewAsType(source, R.id.tv_order_time_title, "field 'tv_order_time_title'", TextView.class);
    target.tv_order_time = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tv_order_time'", TextView.class);
    target.rl_qr_code = Utils.findRequiredViewAsType(source, R.id.rl_qr_code, "field 'rl_qr_code'", RelativeLayout.class);
    target.tv_receive_addr_title = Utils.findRequiredViewAsType(source, R.id.tv_receive_addr_title, "field 'tv_receive_addr_title'", TextView.class);
    target.tv_receive_addr = Utils.findRequiredViewAsType(source, R.id.tv_receive_addr, "field 'tv_receive_addr'", TextView.class);
    target.divider_3 = Utils.findRequiredView(source, R.id.divider_3, "field 'divider_3'");
    target.tv_rule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tv_rule'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails fast instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_coupon_title = null;
    target.iv_coupon_image = null;
    target.tv_date = null;
    target.rl_title = null;
    target.iv_qr_code = null;
    target.iv_trade_success = null;
    target.divider_1 = null;
    target.tv_shop_name = null;
    target.tv_shop_addr = null;
    target.iv_phone = null;
    target.divider_2 = null;
    target.tv_order_time_title = null;
    target.tv_order_time = null;
    target.rl_qr_code = null;
    target.tv_receive_addr_title = null;
    target.tv_receive_addr = null;
    target.divider_3 = null;
    target.tv_rule = null;

    // Removing the listener stops the view from reaching the target through the anonymous class.
    phoneClickView.setOnClickListener(null);
    phoneClickView = null;

    this.target = null;
  }
}
