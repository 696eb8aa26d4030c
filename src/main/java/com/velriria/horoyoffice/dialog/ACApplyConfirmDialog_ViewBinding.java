/*
 * Connects an ACApplyConfirmDialog to its inflated layout. The constructor looks up each required
 * view by id, casts it to the field's type and stores it on the dialog, and it routes both buttons
 * to the dialog's onClick through debouncing listeners. unbind reverses this, clearing every field
 * and listener so the dialog no longer references views. It may run only once.
 */
package com.velriria.horoyoffice.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.ButtonBgUi;

public class ACApplyConfirmDialog_ViewBinding<T extends ACApplyConfirmDialog> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept apart from the dialog's fields so unbind can detach the listener after target.bt_confirm
   * has been nulled.
   */
  private View viewBtConfirm;

  private View viewBtClose;

  @UiThread
  public ACApplyConfirmDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is absent or the view has another type, so the layout and the
    // field types must stay in step.
    target.tv_project = Utils.findRequiredViewAsType(source, R.id.tv_project, "field 'tv_project'", TextView.class);
    target.tv_house = Utils.findRequiredViewAsType(source, R.id.tv_house, "field 'tv_house'", TextView.class);
    target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tv_company'", TextView.class);
    target.tv_applyer = Utils.findRequiredViewAsType(source, R.id.tv_applyer, "field 'tv_applyer'", TextView.class);
    target.tv_floor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'tv_floor'", TextView.class);
    target.tv_apply_time = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field 'tv_apply_time'", TextView.class);
    target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    // Looked up and cast in two steps because the same view is both stored in a field and given a
    // click listener.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'bt_confirm' and method 'onClick'");
    target.bt_confirm = Utils.castView(view, R.id.bt_confirm, "field 'bt_confirm'", ButtonBgUi.class);
    viewBtConfirm = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
    // main-thread message, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_close, "field 'bt_close' and method 'onClick'");
    target.bt_close = Utils.castView(view, R.id.bt_close, "field 'bt_close'", ImageView.class);
    viewBtClose = view;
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
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_project = null;
    target.tv_house = null;
    target.tv_company = null;
    target.tv_applyer = null;
    target.tv_floor = null;
    target.tv_apply_time = null;
    target.tv_rate = null;
    target.tv_total = null;
    target.bt_confirm = null;
    target.bt_close = null;

    // Removing the listeners drops the anonymous classes that capture target, so the buttons no
    // longer keep the dialog reachable.
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
    viewBtClose.setOnClickListener(null);
    viewBtClose = null;

    this.target = null;
  }
}
