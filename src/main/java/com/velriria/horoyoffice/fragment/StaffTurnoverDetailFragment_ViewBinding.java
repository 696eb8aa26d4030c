/*
 * Binds the fragment's seven TextView fields to the views with matching ids inside source, and
 * unbind sets them all back to null.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;

public class StaffTurnoverDetailFragment_ViewBinding<T extends StaffTurnoverDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StaffTurnoverDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView, and the
    // field description is used in that error message.
    target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tv_company'", TextView.class);
    target.tv_to_verify = Utils.findRequiredViewAsType(source, R.id.tv_to_verify, "field 'tv_to_verify'", TextView.class);
    target.tv_valid_staff = Utils.findRequiredViewAsType(source, R.id.tv_valid_staff, "field 'tv_valid_staff'", TextView.class);
    target.tv_title_alteration = Utils.findRequiredViewAsType(source, R.id.tv_title_alteration, "field 'tv_title_alteration'", TextView.class);
    target.tv_new_verify = Utils.findRequiredViewAsType(source, R.id.tv_new_verify, "field 'tv_new_verify'", TextView.class);
    target.tv_pass_verify = Utils.findRequiredViewAsType(source, R.id.tv_pass_verify, "field 'tv_pass_verify'", TextView.class);
    target.tv_unbind = Utils.findRequiredViewAsType(source, R.id.tv_unbind, "field 'tv_unbind'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_company = null;
    target.tv_to_verify = null;
    target.tv_valid_staff = null;
    target.tv_title_alteration = null;
    target.tv_new_verify = null;
    target.tv_pass_verify = null;
    target.tv_unbind = null;

    // Dropping the reference stops the binding from keeping the fragment alive.
    this.target = null;
  }
}
