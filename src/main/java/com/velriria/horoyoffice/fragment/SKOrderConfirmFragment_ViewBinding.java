/*
 * Connects SKOrderConfirmFragment's view fields and click handler to a view tree and later
 * detaches them. The constructor looks up each view by id in source, stores it in the target's
 * matching field and sends clicks on the three buttons to target.onClick. unbind clears the fields
 * and listeners, and it can succeed only once per binding.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.framework.view.MImageView;

public class SKOrderConfirmFragment_ViewBinding<T extends SKOrderConfirmFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still remove the click listeners after the target's fields have been
   * cleared.
   */
  private View btToShopView;
  private View btDeliverView;
  private View btPayView;

  @UiThread
  public SKOrderConfirmFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is missing from source or the view has
    // the wrong type, and the quoted text names the field in that message.
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", MImageView.class);
    target.tv_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tv_shop_name'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_sku_name = Utils.findRequiredViewAsType(source, R.id.tv_sku_name, "field 'tv_sku_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_to_shop, "field 'bt_to_shop' and method 'onClick'");
    target.bt_to_shop = Utils.castView(view, R.id.bt_to_shop, "field 'bt_to_shop'", ButtonBgUi.class);
    btToShopView = view;
    // DebouncingOnClickListener drops a click that follows too closely on an earlier one before
    // passing it to onClick, so a fast double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_deliver, "field 'bt_deliver' and method 'onClick'");
    target.bt_deliver = Utils.castView(view, R.id.bt_deliver, "field 'bt_deliver'", ButtonBgUi.class);
    btDeliverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_customer_name = Utils.findRequiredViewAsType(source, R.id.et_customer_name, "field 'et_customer_name'", EditText.class);
    target.et_customer_phone = Utils.findRequiredViewAsType(source, R.id.et_customer_phone, "field 'et_customer_phone'", EditText.class);
    target.et_customer_addr = Utils.findRequiredViewAsType(source, R.id.et_customer_addr, "field 'et_customer_addr'", EditText.class);
    target.layout_addr = Utils.findRequiredViewAsType(source, R.id.layout_addr, "field 'layout_addr'", ViewGroup.class);
    target.layout_buttons = Utils.findRequiredViewAsType(source, R.id.layout_buttons, "field 'layout_buttons'", ViewGroup.class);
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_pay, "field 'bt_pay' and method 'onClick'");
    target.bt_pay = Utils.castView(view, R.id.bt_pay, "field 'bt_pay'", ButtonBgUi.class);
    btPayView = view;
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
    // A second unbind fails here, because target was set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_image = null;
    target.tv_shop_name = null;
    target.tv_name = null;
    target.tv_count = null;
    target.tv_sku_name = null;
    target.tv_price = null;
    target.bt_to_shop = null;
    target.bt_deliver = null;
    target.et_customer_name = null;
    target.et_customer_phone = null;
    target.et_customer_addr = null;
    target.layout_addr = null;
    target.layout_buttons = null;
    target.tv_total_price = null;
    target.bt_pay = null;

    // Listeners are removed so the button views no longer reach the target through the anonymous
    // listeners.
    btToShopView.setOnClickListener(null);
    btToShopView = null;
    btDeliverView.setOnClickListener(null);
    btDeliverView = null;
    btPayView.setOnClickListener(null);
    btPayView = null;

    // Clearing target is what makes a later unbind call throw.
    this.target = null;
  }
}
