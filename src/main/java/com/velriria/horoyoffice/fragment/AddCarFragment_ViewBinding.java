/*
 * Butter Knife view binding for AddCarFragment. The constructor looks up each required view by id
 * in the source view, stores it in the fragment's field, and wires the four clickable views to the
 * fragment's onClick through a debouncing listener. It keeps its own references to those four
 * views so that unbind can detach their listeners after clearing the fragment's fields. unbind
 * works once; a second call throws.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.ButtonBgUi;

public class AddCarFragment_ViewBinding<T extends AddCarFragment> implements Unbinder {
  /**
   * Set to null by unbind, so null here means the bindings were already cleared.
   */
  protected T target;

  /**
   * Held only so unbind can remove this view's click listener.
   */
  private View viewLayoutProjects;

  private View viewBtProvince;

  private View viewBtSendVerifyCode;

  private View viewBtCommit;

  @UiThread
  public AddCarFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, the lookup fails with the quoted description, naming
    // both the field and the click method.
    view = Utils.findRequiredView(source, R.id.layout_projects, "field 'layout_projects' and method 'onClick'");
    // Checks that the found view is a RelativeLayout before assigning it to the field.
    target.layout_projects = Utils.castView(view, R.id.layout_projects, "field 'layout_projects'", RelativeLayout.class);
    viewLayoutProjects = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks before forwarding to the
    // fragment's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click bindings are found and type-checked in a single call.
    target.tv_park = Utils.findRequiredViewAsType(source, R.id.tv_park, "field 'tv_park'", TextView.class);
    target.et_car_number = Utils.findRequiredViewAsType(source, R.id.et_car_number, "field 'et_car_number'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_province, "field 'bt_province' and method 'onClick'");
    target.bt_province = Utils.castView(view, R.id.bt_province, "field 'bt_province'", TextView.class);
    viewBtProvince = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.et_verify_code = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'et_verify_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_send_verify_code, "field 'bt_send_verify_code' and method 'onClick'");
    target.bt_send_verify_code = Utils.castView(view, R.id.bt_send_verify_code, "field 'bt_send_verify_code'", TextView.class);
    viewBtSendVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layout_verification_code = Utils.findRequiredViewAsType(source, R.id.layout_verification_code, "field 'layout_verification_code'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_commit, "field 'bt_commit' and method 'onClick'");
    target.bt_commit = Utils.castView(view, R.id.bt_commit, "field 'bt_commit'", ButtonBgUi.class);
    viewBtCommit = view;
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
    // Calling unbind a second time fails here instead of touching the already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layout_projects = null;
    target.tv_park = null;
    target.et_car_number = null;
    target.bt_province = null;
    target.tv_phone = null;
    target.et_verify_code = null;
    target.bt_send_verify_code = null;
    target.layout_verification_code = null;
    target.bt_commit = null;

    // Detaching the listeners stops the views from calling back into the fragment after unbinding.
    viewLayoutProjects.setOnClickListener(null);
    viewLayoutProjects = null;
    viewBtProvince.setOnClickListener(null);
    viewBtProvince = null;
    viewBtSendVerifyCode.setOnClickListener(null);
    viewBtSendVerifyCode = null;
    viewBtCommit.setOnClickListener(null);
    viewBtCommit = null;

    this.target = null;
  }
}
