/*
 * Links a CarDetailFragment's four text fields and its recharge button to views found by id in an
 * inflated view tree, and removes those links again in unbind. The constructor fails if any of
 * these views is missing. It routes recharge button clicks through a debouncing listener to
 * target.onClick. unbind can run only once per binding, because it clears target and a second call
 * throws.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;

public class CarDetailFragment_ViewBinding<T extends CarDetailFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener set on it.
   */
  private View rechargeView;

  @UiThread
  public CarDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.tv_car_number = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tv_car_number'", TextView.class);
    target.tv_project_name = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tv_project_name'", TextView.class);
    target.tv_term_of_validity = Utils.findRequiredViewAsType(source, R.id.tv_term_of_validity, "field 'tv_term_of_validity'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    rechargeView = Utils.findRequiredView(source, R.id.bt_recharge, "method 'onClick'");
    // The debouncing listener drops a click that arrives right after one it already delivered, so
    // a quick double tap reaches onClick once.
    rechargeView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_car_number = null;
    target.tv_project_name = null;
    target.tv_term_of_validity = null;
    target.tv_status = null;

    rechargeView.setOnClickListener(null);
    rechargeView = null;

    this.target = null;
  }
}
