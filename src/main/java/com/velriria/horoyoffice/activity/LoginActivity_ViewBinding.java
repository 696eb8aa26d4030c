/*
 * Binds `LoginActivity.btn_clean` from the layout and sends clicks on the clean button and the
 * protocol link to the activity's `onClick` through ButterKnife debouncing listeners. `unbind`
 * removes those listeners and drops the references.
 */
package com.velriria.horoyoffice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View btn_clean;
  private View tv_protocol;

  @UiThread
  public LoginActivity_ViewBinding(final T activity, View source) {
    this.target = activity;

    View view;
    // `findRequiredView` fails with the given description if the layout lacks the view, so both
    // ids must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.btn_clean, "field 'btn_clean' and method 'onClick'");
    activity.btn_clean = view;
    btn_clean = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            activity.onClick(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onClick'");
    tv_protocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second `unbind` call throws, because the first one nulled `target`.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.btn_clean = null;
    // Detaching the listeners drops the anonymous classes that hold the activity.
    btn_clean.setOnClickListener(null);
    btn_clean = null;
    tv_protocol.setOnClickListener(null);
    tv_protocol = null;
    this.target = null;
  }
}
