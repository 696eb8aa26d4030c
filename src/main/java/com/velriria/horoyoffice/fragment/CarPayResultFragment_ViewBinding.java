/*
 * Links CarPayResultFragment's tv_result field to its view in an inflated tree, failing if that id
 * is absent, and clears the field in unbind.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;

public class CarPayResultFragment_ViewBinding<T extends CarPayResultFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CarPayResultFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_result = null;

    this.target = null;
  }
}
