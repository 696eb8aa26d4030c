/*
 * Unbinder for BaseListFragment that keeps a reference to the target but binds no views or
 * listeners; unbind only drops that reference.
 */
package com.velriria.horoysdk.framework.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

public class BaseListFragment_ViewBinding<T extends BaseListFragment> implements Unbinder {
  protected T target;

  @Deprecated
  @UiThread
  public BaseListFragment_ViewBinding(T target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public BaseListFragment_ViewBinding(T target, Context context) {
    this.target = target;

  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
  }
}
