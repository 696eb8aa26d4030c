/*
 * Connects MyMeetingRoomIndexFragment's indicator and viewpager fields to views in a layout, and
 * releases them again in unbind.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.CaterpillarIndicator;

public class MyMeetingRoomIndexFragment_ViewBinding<T extends MyMeetingRoomIndexFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyMeetingRoomIndexFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view has this id or the view has another type, and names
    // the field in the message.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CaterpillarIndicator.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.indicator = null;
    target.viewpager = null;

    this.target = null;
  }
}
