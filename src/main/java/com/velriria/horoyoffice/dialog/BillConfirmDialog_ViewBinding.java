/*
 * Connects a BillConfirmDialog to its inflated layout. The constructor resolves each required id
 * into the matching typed field on the dialog, and it sends taps on the close and confirm buttons
 * to the dialog's onClick through debouncing listeners. unbind undoes every assignment and
 * listener and can be called only once. The lookup order does not matter, because all fields are
 * set before the constructor returns.
 */
package com.velriria.horoyoffice.dialog;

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
import com.velriria.horoysdk.framework.view.ButtonBgUi;

public class BillConfirmDialog_ViewBinding<T extends BillConfirmDialog> implements Unbinder {
  /**
   * Holds the dialog while bindings are live; set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Stored separately from target.bt_close so its listener can still be removed after that field
   * is cleared.
   */
  private View viewBtClose;

  private View viewBtConfirm;

  @UiThread
  public BillConfirmDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, so renaming a view id requires matching layout and
    // binding changes.
    view = Utils.findRequiredView(source, R.id.bt_close, "field 'bt_close' and method 'onClick'");
    target.bt_close = Utils.castView(view, R.id.bt_close, "field 'bt_close'", ImageView.class);
    viewBtClose = view;
    // The debouncing wrapper lets only one of several rapid taps through, so a double tap cannot
    // open the bill detail twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_service_content = Utils.findRequiredViewAsType(source, R.id.tv_service_content, "field 'tv_service_content'", TextView.class);
    target.tv_bill_money = Utils.findRequiredViewAsType(source, R.id.tv_bill_money, "field 'tv_bill_money'", TextView.class);
    target.tv_report_addr = Utils.findRequiredViewAsType(source, R.id.tv_report_addr, "field 'tv_report_addr'", TextView.class);
    target.tv_report_date = Utils.findRequiredViewAsType(source, R.id.tv_report_date, "field 'tv_report_date'", TextView.class);
    target.tv_done_date = Utils.findRequiredViewAsType(source, R.id.tv_done_date, "field 'tv_done_date'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'bt_confirm' and method 'onClick'");
    target.bt_confirm = Utils.castView(view, R.id.bt_confirm, "field 'bt_confirm'", ButtonBgUi.class);
    viewBtConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound after the buttons, yet still available when the dialog constructor reads it, since
    // binding finishes first.
    target.layout_done_date = Utils.findRequiredViewAsType(source, R.id.layout_done_date, "field 'layout_done_date'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All nine fields are cleared so the dialog no longer holds views once bindings are released.
    target.bt_close = null;
    target.tv_title = null;
    target.tv_service_content = null;
    target.tv_bill_money = null;
    target.tv_report_addr = null;
    target.tv_report_date = null;
    target.tv_done_date = null;
    target.bt_confirm = null;
    target.layout_done_date = null;

    // Detaching the listeners releases the anonymous classes that capture target.
    viewBtClose.setOnClickListener(null);
    viewBtClose = null;
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;

    this.target = null;
  }
}
