/*
 * Connects ApplyReleaseActivity to its layout: it sets the photo view field and sends clicks on
 * ll_address and ll_time to the activity's onClick through debouncing listeners. The clicked views
 * are kept so unbind can detach those listeners and clear the field. After one unbind, target is
 * null, so a second call throws.
 */
package com.velriria.horoyoffice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.PickMultiPhotoView;

public class ApplyReleaseActivity_ViewBinding<T extends ApplyReleaseActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener set in the constructor.
   */
  private View addressView;

  private View timeView;

  @UiThread
  public ApplyReleaseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.pick_photo_view = Utils.findRequiredViewAsType(source, R.id.pick_photo_view, "field 'pick_photo_view'", PickMultiPhotoView.class);
    view = Utils.findRequiredView(source, R.id.ll_address, "method 'onClick'");
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_time, "method 'onClick'");
    timeView = view;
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
    // Guards against a second unbind, since target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pick_photo_view = null;

    addressView.setOnClickListener(null);
    addressView = null;
    timeView.setOnClickListener(null);
    timeView = null;

    this.target = null;
  }
}
