/*
 * Binds MyCollectionIndexFragment's indicator and viewpager fields to views in its layout, failing
 * if either ID is missing or has the wrong type. Unbind nulls both fields and then drops the
 * target.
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

public class MyCollectionIndexFragment_ViewBinding<T extends MyCollectionIndexFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyCollectionIndexFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CaterpillarIndicator.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.indicator = null;
    target.viewpager = null;

    this.target = null;
  }
}
