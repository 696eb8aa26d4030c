/*
 * Assigns the coupon dialog's web view and close button from the source view and routes close
 * clicks to the dialog's onClick; unbind clears both fields and the listener. unbind works only
 * once, and a repeat call throws because target is cleared at the end.
 */
package com.velriria.horoyoffice.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.BaseWebView;

public class QualifyLifeCouponDialog_ViewBinding<T extends QualifyLifeCouponDialog> implements Unbinder {
  protected T target;

  private View viewBtnClose;

  @UiThread
  public QualifyLifeCouponDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BaseWebView.class);
    // The close button serves as both a field and a click source, so it is found as a plain View,
    // cast for the field and kept raw for unbind.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btn_close' and method 'onClick'");
    target.btn_close = Utils.castView(view, R.id.btn_close, "field 'btn_close'", TextView.class);
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.btn_close = null;

    // Removing the listener releases the anonymous instance that captures target.
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;

    this.target = null;
  }
}
