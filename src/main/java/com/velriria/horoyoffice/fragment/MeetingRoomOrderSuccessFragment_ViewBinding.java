/*
 * Binds the success fragment's web view and attaches a debounced tap listener to the check-order
 * button that forwards to the fragment's onClick. Unbind reverses both and refuses a second call.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.BaseWebView;

public class MeetingRoomOrderSuccessFragment_ViewBinding<T extends MeetingRoomOrderSuccessFragment> implements Unbinder {
  protected T target;

  private View btnCheckOrderView;

  @UiThread
  public MeetingRoomOrderSuccessFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BaseWebView.class);
    View view;
    // The button has no field on the fragment, only a click handler, so its view is held here just
    // so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.btn_check_order, "method 'onClick'");
    btnCheckOrderView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;

    btnCheckOrderView.setOnClickListener(null);
    btnCheckOrderView = null;

    this.target = null;
  }
}
