/*
 * Binds TuesdayWelfareActivity's five view fields to views in source by id and clears them again
 * on unbind. It sits in the activity's package so it can assign the activity's non-private fields.
 */
package com.velriria.horoyoffice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.CaterpillarIndicator;
import com.velriria.horoysdk.framework.view.YdjyViewPager;

public class TuesdayWelfareActivity_ViewBinding<T extends TuesdayWelfareActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TuesdayWelfareActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type, so a layout missing any of these ids fails at bind time.
    target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CaterpillarIndicator.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", YdjyViewPager.class);
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_sub_title = null;
    target.indicator = null;
    target.app_bar_layout = null;
    target.viewpager = null;
    target.coordinator = null;

    // Dropping the reference releases the activity and marks this binding as cleared.
    this.target = null;
  }
}
