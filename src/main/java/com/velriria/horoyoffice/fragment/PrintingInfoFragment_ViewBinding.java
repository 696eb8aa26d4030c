/*
 * Binds seven TextView fields of a PrintingInfoFragment to views under a source view, and clears
 * them again on unbind. The constructor stores the target and looks up each view by id with Butter
 * Knife's findRequiredViewAsType, which throws if the id is absent or the view is not a TextView.
 * unbind nulls every field and then the target, so a later unbind fails instead of touching a
 * released fragment.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;

public class PrintingInfoFragment_ViewBinding<T extends PrintingInfoFragment> implements Unbinder {
  /**
   * Holds the fragment from construction until unbind sets it to null; unbind uses the null value
   * to detect a second call.
   */
  protected T target;

  @UiThread
  public PrintingInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name appears in the exception raised when the layout lacks the id, so it
    // must match the field being assigned.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_ip = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'tv_ip'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_page_count = Utils.findRequiredViewAsType(source, R.id.tv_page_count, "field 'tv_page_count'", TextView.class);
    target.tv_page_size = Utils.findRequiredViewAsType(source, R.id.tv_page_size, "field 'tv_page_size'", TextView.class);
    target.tv_colorful = Utils.findRequiredViewAsType(source, R.id.tv_colorful, "field 'tv_colorful'", TextView.class);
    target.tv_total_amount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tv_total_amount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind reaches this line with a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_time = null;
    target.tv_ip = null;
    target.tv_count = null;
    target.tv_page_count = null;
    target.tv_page_size = null;
    target.tv_colorful = null;
    target.tv_total_amount = null;

    // Dropping the reference releases the fragment, and it is what the null check above relies on.
    this.target = null;
  }
}
