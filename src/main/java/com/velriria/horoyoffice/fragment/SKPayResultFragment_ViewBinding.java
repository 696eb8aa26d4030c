/*
 * Binds the result fragment's views and click handlers to a root view and clears them again on
 * unbind. The constructor resolves each required id, casts the two buttons to ButtonBgUi, and
 * routes their clicks to the fragment's onClick. The two button views are kept so unbind can
 * detach those listeners.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.ButtonBgUi;

public class SKPayResultFragment_ViewBinding<T extends SKPayResultFragment> implements Unbinder {
  protected T target;

  private View viewBtCheckOrder;

  private View viewBtBackHome;

  @UiThread
  public SKPayResultFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.iv_result = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'iv_result'", ImageView.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    // The button is looked up as a plain View first, so one reference serves both the typed field
    // and the listener that unbind later removes.
    view = Utils.findRequiredView(source, R.id.bt_check_order, "field 'bt_check_order' and method 'onClick'");
    target.bt_check_order = Utils.castView(view, R.id.bt_check_order, "field 'bt_check_order'", ButtonBgUi.class);
    viewBtCheckOrder = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself, so a fast
    // double tap dispatches only one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_back_home, "field 'bt_back_home' and method 'onClick'");
    target.bt_back_home = Utils.castView(view, R.id.bt_back_home, "field 'bt_back_home'", ButtonBgUi.class);
    viewBtBackHome = view;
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
    // A cleared target means unbind already ran, so a second call fails loudly instead of touching
    // views that were already released.
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.iv_result = null;
    target.tv_msg = null;
    target.tv_amount = null;
    target.bt_check_order = null;
    target.bt_back_home = null;
    viewBtCheckOrder.setOnClickListener(null);
    viewBtCheckOrder = null;
    viewBtBackHome.setOnClickListener(null);
    viewBtBackHome = null;
    this.target = null;
  }
}
