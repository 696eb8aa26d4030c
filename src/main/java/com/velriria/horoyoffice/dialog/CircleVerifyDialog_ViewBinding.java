/*
 * Wires the verify dialog's views from an inflated source view into the target's fields and routes
 * clicks on the ok and close buttons to the target's onClick; unbind undoes all of it. The
 * constructor must run before unbind, and unbind works only once because it clears target.
 */
package com.velriria.horoyoffice.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.framework.view.CircleImageView;

public class CircleVerifyDialog_ViewBinding<T extends CircleVerifyDialog> implements Unbinder {
  protected T target;

  private View viewBtnOk;

  private View viewBtnClose;

  @UiThread
  public CircleVerifyDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.iv_circle = Utils.findRequiredViewAsType(source, R.id.iv_circle, "field 'iv_circle'", CircleImageView.class);
    target.tv_circle_name = Utils.findRequiredViewAsType(source, R.id.tv_circle_name, "field 'tv_circle_name'", TextView.class);
    target.et_reason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'et_reason'", EditText.class);
    // btn_ok is both a field and a click source, so it is looked up as a plain View first and cast
    // separately; the raw view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'onClick'");
    target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", ButtonBgUi.class);
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btn_close has no field on the target, only a listener, so the view is kept here solely so
    // unbind can detach it.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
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
    // A null target means unbind already ran; a second call throws instead of touching the cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_circle = null;
    target.tv_circle_name = null;
    target.et_reason = null;
    target.btn_ok = null;

    // Removing the listeners drops the anonymous instances that capture target, so the views no
    // longer reference the dialog.
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;

    this.target = null;
  }
}
