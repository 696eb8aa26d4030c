/*
 * Assigns the fragment's viewpager and indicator fields from the inflated source view and fails if
 * either is absent or of another type. unbind clears both fields and throws if called a second
 * time.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.CaterpillarIndicator;
import com.velriria.horoysdk.framework.view.YdjyViewPager;

public class CircleTopicListIndexFragment_ViewBinding<T extends CircleTopicListIndexFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CircleTopicListIndexFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", YdjyViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CaterpillarIndicator.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeated call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewpager = null;
    target.indicator = null;

    this.target = null;
  }
}
