/*
 * Binds MeetingRoomOrderActivity's banner view from a source view and clears it again in unbind.
 * The lookup fails at once if R.id.banner is missing or is not a BannerView. unbind may run once;
 * a second call throws.
 */
package com.velriria.horoyoffice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.BannerView;

public class MeetingRoomOrderActivity_ViewBinding<T extends MeetingRoomOrderActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MeetingRoomOrderActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'bannerView'", BannerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bannerView = null;

    this.target = null;
  }
}
