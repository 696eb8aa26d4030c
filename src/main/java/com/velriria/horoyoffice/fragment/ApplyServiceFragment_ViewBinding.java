/*
 * Copies each view from the source layout into the matching ApplyServiceFragment field, requiring
 * every id to exist with the stated type. bt_post also gets a debouncing listener that forwards
 * taps to target.onClick. unbind clears every field and that listener; a second unbind throws.
 */
package com.velriria.horoyoffice.fragment;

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

public class ApplyServiceFragment_ViewBinding<T extends ApplyServiceFragment> implements Unbinder {
  protected T target;

  private View viewBtPost;

  @UiThread
  public ApplyServiceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_company = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'et_company'", EditText.class);
    target.et_position = Utils.findRequiredViewAsType(source, R.id.et_position, "field 'et_position'", EditText.class);
    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.et_detail = Utils.findRequiredViewAsType(source, R.id.et_detail, "field 'et_detail'", EditText.class);
    // bt_post is first fetched as a plain View, so the same reference can be cast into the field
    // and also kept in viewBtPost for unbind to detach its listener.
    view = Utils.findRequiredView(source, R.id.bt_post, "field 'bt_post' and method 'onClick'");
    target.bt_post = Utils.castView(view, R.id.bt_post, "field 'bt_post'", ButtonBgUi.class);
    viewBtPost = view;
    // DebouncingOnClickListener passes taps on to doClick, and doClick hands the view to the
    // fragment's onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is cleared as the last step, so a repeated unbind fails here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_name = null;
    target.et_company = null;
    target.et_position = null;
    target.et_mobile = null;
    target.et_detail = null;
    target.bt_post = null;
    target.tv_count = null;

    // Detaching the listener drops the closure that refers to target, so the button no longer
    // reaches a fragment whose bindings are gone.
    viewBtPost.setOnClickListener(null);
    viewBtPost = null;

    this.target = null;
  }
}
