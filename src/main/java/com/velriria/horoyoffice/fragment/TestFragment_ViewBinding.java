/*
 * Binding for TestFragment that binds no views; it only holds the target so that unbind can clear
 * it once.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

public class TestFragment_ViewBinding<T extends TestFragment> implements Unbinder {
  protected T target;

  @Deprecated
  @UiThread
  public TestFragment_ViewBinding(T target, View source) {
    // Delegates using the view's context, which the other constructor never reads.
    this(target, source.getContext());
  }

  @UiThread
  public TestFragment_ViewBinding(T target, Context context) {
    this.target = target;
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
  }
}
