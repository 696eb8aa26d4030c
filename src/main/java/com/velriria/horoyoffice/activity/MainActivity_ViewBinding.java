/*
 * Binds MainActivity's tab RadioGroup and its four tab RadioButtons from a source view, and routes
 * clicks on each button to target.onClick through ButterKnife's DebouncingOnClickListener. The
 * constructor does every lookup at once and fails on the first view that is missing or of the
 * wrong type. The four view fields keep the clickable views so that unbind can detach their
 * listeners. unbind clears everything and may run once per binding; a second call throws.
 */
package com.velriria.horoyoffice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove this button's listener; viewService, viewWorld and viewMine do
   * the same for their buttons.
   */
  private View viewHome;

  private View viewService;

  private View viewWorld;

  private View viewMine;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rg_tab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rg_tab'", RadioGroup.class);
    // One lookup feeds both the field and the click listener, so the description names both
    // bindings and an error message says which one failed.
    view = Utils.findRequiredView(source, R.id.btn_home, "field 'btn_home' and method 'onClick'");
    target.btn_home = Utils.castView(view, R.id.btn_home, "field 'btn_home'", RadioButton.class);
    viewHome = view;
    // The debouncing listener ignores further taps until the main thread has handled the current
    // one, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_service, "field 'btn_service' and method 'onClick'");
    target.btn_service = Utils.castView(view, R.id.btn_service, "field 'btn_service'", RadioButton.class);
    viewService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_world, "field 'btn_world' and method 'onClick'");
    target.btn_world = Utils.castView(view, R.id.btn_world, "field 'btn_world'", RadioButton.class);
    viewWorld = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mine, "field 'btn_mine' and method 'onClick'");
    target.btn_mine = Utils.castView(view, R.id.btn_mine, "field 'btn_mine'", RadioButton.class);
    viewMine = view;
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
    // A null target marks a binding that is already cleared, so unbind cannot run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rg_tab = null;
    target.btn_home = null;
    target.btn_service = null;
    target.btn_world = null;
    target.btn_mine = null;

    // Removing the listeners drops the views' references to the anonymous listeners, and those
    // listeners hold the target.
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewService.setOnClickListener(null);
    viewService = null;
    viewWorld.setOnClickListener(null);
    viewWorld = null;
    viewMine.setOnClickListener(null);
    viewMine = null;

    this.target = null;
  }
}
