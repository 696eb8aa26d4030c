/*
 * Binds ACApplyNoContactorFragment's project label and company container from its layout, throwing
 * at bind time if either id is missing or has the wrong type. unbind() clears both fields and
 * throws if it is called a second time. No listeners are registered.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;

public class ACApplyNoContactorFragment_ViewBinding<T extends ACApplyNoContactorFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ACApplyNoContactorFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_project = Utils.findRequiredViewAsType(source, R.id.tv_project, "field 'tv_project'", TextView.class);
    target.layout_container = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layout_container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_project = null;
    target.layout_container = null;

    this.target = null;
  }
}
