/*
 * Binds VisitorVerifyFragment's form views and its reject, approve and agreement buttons from the
 * inflated layout. It sends all three button clicks to the fragment's onClick through debounced
 * listeners. unbind nulls the fragment's fields, removes the three listeners and clears the
 * target, and a second call throws.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.ButtonBgUi;

public class VisitorVerifyFragment_ViewBinding<T extends VisitorVerifyFragment> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept so that unbind can detach their listeners after the
   * fragment's fields are nulled.
   */
  private View viewReject;

  private View viewOk;

  private View viewAgreement;

  /**
   * Each lookup fails at once if its id is missing from the layout or the view has the wrong type.
   * bt_reload is not bound here, so no listener is set for it.
   */
  @UiThread
  public VisitorVerifyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_id_num = Utils.findRequiredViewAsType(source, R.id.tv_id_num, "field 'tv_id_num'", TextView.class);
    target.tv_visit_time = Utils.findRequiredViewAsType(source, R.id.tv_visit_time, "field 'tv_visit_time'", TextView.class);
    target.tv_visit_reason = Utils.findRequiredViewAsType(source, R.id.tv_visit_reason, "field 'tv_visit_reason'", TextView.class);
    // Fetched as a plain View first so one object serves the field cast, the saved reference and
    // the listener.
    view = Utils.findRequiredView(source, R.id.bt_reject, "field 'bt_reject' and method 'onClick'");
    target.bt_reject = Utils.castView(view, R.id.bt_reject, "field 'bt_reject'", ButtonBgUi.class);
    viewReject = view;
    // All three listeners forward to the same onClick, which branches on the view id. Debouncing
    // drops rapid repeated taps, so a double tap on reject opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_ok, "field 'bt_ok' and method 'onClick'");
    target.bt_ok = Utils.castView(view, R.id.bt_ok, "field 'bt_ok'", ButtonBgUi.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_agreement, "field 'bt_agreement' and method 'onClick'");
    target.bt_agreement = Utils.castView(view, R.id.bt_agreement, "field 'bt_agreement'", TextView.class);
    viewAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layout_bts = Utils.findRequiredViewAsType(source, R.id.layout_bts, "field 'layout_bts'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails before touching any view when the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_name = null;
    target.tv_phone = null;
    target.tv_id_num = null;
    target.tv_visit_time = null;
    target.tv_visit_reason = null;
    target.bt_reject = null;
    target.bt_ok = null;
    target.bt_agreement = null;
    target.layout_bts = null;

    // Removing the listeners breaks the reference from each view back to the fragment.
    viewReject.setOnClickListener(null);
    viewReject = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;

    this.target = null;
  }
}
