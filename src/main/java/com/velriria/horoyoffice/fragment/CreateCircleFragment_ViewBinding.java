/*
 * Binds CreateCircleFragment's five view fields from the inflated layout and routes clicks on the
 * image view to its onClick through a debouncing listener. unbind reverses this by clearing the
 * fields, detaching the listener from the saved image view and dropping the target, so a second
 * unbind throws IllegalStateException.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.zcw.togglebutton.ToggleButton;

public class CreateCircleFragment_ViewBinding<T extends CreateCircleFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can still remove the click listener after the target's own field has been
   * cleared.
   */
  private View viewIvImage;

  @UiThread
  public CreateCircleFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.et_circle_name = Utils.findRequiredViewAsType(source, R.id.et_circle_name, "field 'et_circle_name'", EditText.class);
    // One lookup serves both the field and the listener, so a missing view fails here with a
    // message naming both.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'iv_image' and method 'onClick'");
    target.iv_image = Utils.castView(view, R.id.iv_image, "field 'iv_image'", ImageView.class);
    viewIvImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    target.tbtn_is_private = Utils.findRequiredViewAsType(source, R.id.tbtn_is_private, "field 'tbtn_is_private'", ToggleButton.class);
    target.tv_is_private = Utils.findRequiredViewAsType(source, R.id.tv_is_private, "field 'tv_is_private'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_circle_name = null;
    target.iv_image = null;
    target.et_remark = null;
    target.tbtn_is_private = null;
    target.tv_is_private = null;

    viewIvImage.setOnClickListener(null);
    viewIvImage = null;

    this.target = null;
  }
}
