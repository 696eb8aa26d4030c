/*
 * Wires the views of a CircleListIndexFragment's layout into the fragment's fields and routes
 * btn_clean taps to its onClick. The constructor looks up each view in source and fails if one is
 * absent or of the wrong type. unbind reverses every assignment and may run only once.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.CaterpillarIndicator;

public class CircleListIndexFragment_ViewBinding<T extends CircleListIndexFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener after the target's own field has been
   * nulled.
   */
  private View btnCleanView;

  @UiThread
  public CircleListIndexFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CaterpillarIndicator.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_clean, "field 'btn_clean' and method 'onClick'");
    target.btn_clean = view;
    btnCleanView = view;
    // Taps pass through a debouncing listener, so rapid repeats are collapsed before they reach
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_search = null;
    target.indicator = null;
    target.viewpager = null;
    target.btn_clean = null;

    btnCleanView.setOnClickListener(null);
    btnCleanView = null;

    this.target = null;
  }
}
