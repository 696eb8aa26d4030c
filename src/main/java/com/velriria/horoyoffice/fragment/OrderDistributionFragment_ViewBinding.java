/*
 * ButterKnife binding for OrderDistributionFragment. The constructor looks up seven required views
 * into the fragment's fields and routes clicks on et_time and btn_ok to target.onClick through
 * DebouncingOnClickListener. unbind clears those fields and both listeners, and a second call
 * throws because target is nulled at the end.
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

public class OrderDistributionFragment_ViewBinding<T extends OrderDistributionFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listeners from the same two views it attached them to.
   */
  private View viewEtTime;
  private View viewBtnOk;

  @UiThread
  public OrderDistributionFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // Looked up as a plain View first so the same reference can be cast into the field, stored for
    // unbind, and given a click listener.
    view = Utils.findRequiredView(source, R.id.et_time, "field 'et_time' and method 'onClick'");
    target.et_time = Utils.castView(view, R.id.et_time, "field 'et_time'", TextView.class);
    viewEtTime = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_addr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tv_addr'", TextView.class);
    target.et_addr = Utils.findRequiredViewAsType(source, R.id.et_addr, "field 'et_addr'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'onClick'");
    target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", ButtonBgUi.class);
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is set to null at the end of unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_sub_title = null;
    target.tv_time = null;
    target.et_time = null;
    target.tv_addr = null;
    target.et_addr = null;
    target.btn_ok = null;

    // Removing the listeners drops their references to the fragment held by the views.
    viewEtTime.setOnClickListener(null);
    viewEtTime = null;
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;

    this.target = null;
  }
}
