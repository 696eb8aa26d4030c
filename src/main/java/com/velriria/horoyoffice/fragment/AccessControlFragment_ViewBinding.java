/*
 * Binds the fragment's layout to it. Each view is looked up by id, cast and stored in the matching
 * field. All six views get a debouncing click listener that forwards to target.onClick, where the
 * view id decides the action. The views are kept here so unbind can detach the listeners and clear
 * the fields, and unbind must not be called twice.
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
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.framework.view.MImageView;

public class AccessControlFragment_ViewBinding<T extends AccessControlFragment> implements Unbinder {
  protected T target;

  /**
   * These are held only so unbind can remove their listeners; the title icon has a listener but no
   * field in the fragment.
   */
  private View helloView;
  private View qrCodeView;
  private View dateView;
  private View refreshView;
  private View changeFloorView;
  private View titleRightView;

  @UiThread
  public AccessControlFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from source; the string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.tv_hello, "field 'tv_hello' and method 'onClick'");
    target.tv_hello = Utils.castView(view, R.id.tv_hello, "field 'tv_hello'", TextView.class);
    helloView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qr_code, "field 'iv_qr_code' and method 'onClick'");
    target.iv_qr_code = Utils.castView(view, R.id.iv_qr_code, "field 'iv_qr_code'", MImageView.class);
    qrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tv_date' and method 'onClick'");
    target.tv_date = Utils.castView(view, R.id.tv_date, "field 'tv_date'", ButtonBgUi.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'btn_refresh' and method 'onClick'");
    target.btn_refresh = Utils.castView(view, R.id.btn_refresh, "field 'btn_refresh'", ButtonBgUi.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_floor, "field 'btn_change_floor' and method 'onClick'");
    target.btn_change_floor = Utils.castView(view, R.id.btn_change_floor, "field 'btn_change_floor'", ButtonBgUi.class);
    changeFloorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Only a click handler is bound here, because the fragment keeps no field for the title icon.
    view = Utils.findRequiredView(source, R.id.iv_title_right, "method 'onClick'");
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the fragment from holding on to views after its layout is gone.
    target.tv_hello = null;
    target.iv_qr_code = null;
    target.tv_date = null;
    target.btn_refresh = null;
    target.btn_change_floor = null;

    helloView.setOnClickListener(null);
    helloView = null;
    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
    dateView.setOnClickListener(null);
    dateView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    changeFloorView.setOnClickListener(null);
    changeFloorView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;

    // Cleared last, which is what makes a repeated unbind hit the check above.
    this.target = null;
  }
}
