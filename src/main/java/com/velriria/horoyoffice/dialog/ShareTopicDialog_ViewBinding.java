/*
 * Binds the share dialog's image, title, source and two button views from the layout into its
 * fields. Clicks on cancel and send go to its onClick. The two button views are kept so unbind()
 * can remove their listeners. unbind() then nulls every field and throws if called again.
 */
package com.velriria.horoyoffice.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.framework.view.RoundImageView;

public class ShareTopicDialog_ViewBinding<T extends ShareTopicDialog> implements Unbinder {
  protected T target;

  private View viewBtnCancel;

  private View viewBtnSend;

  @UiThread
  public ShareTopicDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type.
    target.iv_circle = Utils.findRequiredViewAsType(source, R.id.iv_circle, "field 'iv_circle'", RoundImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_from = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tv_from'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onClick'");
    target.btn_cancel = Utils.castView(view, R.id.btn_cancel, "field 'btn_cancel'", ButtonBgUi.class);
    viewBtnCancel = view;
    // A debouncing listener, so quick repeated taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'onClick'");
    target.btn_send = Utils.castView(view, R.id.btn_send, "field 'btn_send'", ButtonBgUi.class);
    viewBtnSend = view;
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
    // target doubles as the flag showing whether the bindings are still in place.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_circle = null;
    target.tv_title = null;
    target.tv_from = null;
    target.btn_cancel = null;
    target.btn_send = null;

    // Clearing the listeners drops the buttons' references to the dialog.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;

    this.target = null;
  }
}
