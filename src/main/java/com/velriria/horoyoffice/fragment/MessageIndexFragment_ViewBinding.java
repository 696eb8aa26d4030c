/*
 * Binds the message index fragment's indicator (found by the title_bar id) and its pager to
 * required views. On unbind it clears both fields and the target, so a second unbind throws.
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

public class MessageIndexFragment_ViewBinding<T extends MessageIndexFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MessageIndexFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'indicator'", CaterpillarIndicator.class);
    target.viewpage = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'viewpage'", YdjyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.indicator = null;
    target.viewpage = null;

    this.target = null;
  }
}
