/*
 * ButterKnife binding that fills PersonalWorldFragment's status bar background, indicator and view
 * pager fields from the root view, and nulls them again in unbind.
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

public class PersonalWorldFragment_ViewBinding<T extends PersonalWorldFragment> implements Unbinder {
  protected T fragment;

  @UiThread
  public PersonalWorldFragment_ViewBinding(T fragment, View source) {
    this.fragment = fragment;

    fragment.view_status_bar_bg = Utils.findRequiredView(source, R.id.view_status_bar_bg, "field 'view_status_bar_bg'");
    // The indicator field is bound to the view with id title_bar, not an id named after the field.
    fragment.indicator = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'indicator'", CaterpillarIndicator.class);
    fragment.viewpage = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'viewpage'", YdjyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T fragment = this.fragment;
    // fragment is nulled at the end of unbind, so a second call throws.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");

    fragment.view_status_bar_bg = null;
    fragment.indicator = null;
    fragment.viewpage = null;

    this.fragment = null;
  }
}
