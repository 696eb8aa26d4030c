/*
 * Looks up the four views of ApplyInvoiceFragment by id in the inflated layout and assigns them to
 * its fields. unbind nulls those fields again. findRequiredViewAsType fails if a view is missing
 * or has the wrong type. Calling unbind a second time throws, because the first call clears
 * target.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;

public class ApplyInvoiceFragment_ViewBinding<T extends ApplyInvoiceFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ApplyInvoiceFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.et_company = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'et_company'", EditText.class);
    target.et_tax_num = Utils.findRequiredViewAsType(source, R.id.et_tax_num, "field 'et_tax_num'", EditText.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
    // layout_status only needs to be a ViewGroup, since the fragment only hides it.
    target.layout_status = Utils.findRequiredViewAsType(source, R.id.layout_status, "field 'layout_status'", ViewGroup.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeated unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_company = null;
    target.et_tax_num = null;
    target.et_email = null;
    target.layout_status = null;

    this.target = null;
  }
}
