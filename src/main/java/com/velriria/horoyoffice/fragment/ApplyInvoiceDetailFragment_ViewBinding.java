/*
 * Looks up the four views of ApplyInvoiceDetailFragment by id in the inflated layout and assigns
 * them to its fields. unbind nulls those fields again. findRequiredViewAsType fails if a view is
 * missing or has the wrong type, so the layout must hold every id with a matching class. unbind
 * can run only once per binding, because it clears target and throws on a second call.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.CleanEditText;

public class ApplyInvoiceDetailFragment_ViewBinding<T extends ApplyInvoiceDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ApplyInvoiceDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The three inputs must be CleanEditText in the layout, because the fragment sets
    // clearListener on them.
    target.et_company = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'et_company'", CleanEditText.class);
    target.et_tax_num = Utils.findRequiredViewAsType(source, R.id.et_tax_num, "field 'et_tax_num'", CleanEditText.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", CleanEditText.class);
    target.tv_apply_status = Utils.findRequiredViewAsType(source, R.id.tv_apply_status, "field 'tv_apply_status'", TextView.class);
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
    target.tv_apply_status = null;

    this.target = null;
  }
}
