/*
 * Binds CreateTopicFragment's six view fields from the inflated layout and sets no click
 * listeners, which matches the fragment's empty @OnClick. Each lookup is required, so a view
 * missing from the layout fails at binding time rather than later. unbind nulls the same six
 * fields and then the target, so a second call throws IllegalStateException.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.PickMultiPhotoView;

public class CreateTopicFragment_ViewBinding<T extends CreateTopicFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CreateTopicFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_circle_name = Utils.findRequiredViewAsType(source, R.id.tv_circle_name, "field 'tv_circle_name'", TextView.class);
    // The two dividers are looked up as plain View, so no cast is made for them.
    target.divider_circle_top = Utils.findRequiredView(source, R.id.divider_circle_top, "field 'divider_circle_top'");
    target.tv_publish_circle = Utils.findRequiredViewAsType(source, R.id.tv_publish_circle, "field 'tv_publish_circle'", TextView.class);
    target.divider_circle_bottom = Utils.findRequiredView(source, R.id.divider_circle_bottom, "field 'divider_circle_bottom'");
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.pick_photo_view = Utils.findRequiredViewAsType(source, R.id.pick_photo_view, "field 'pick_photo_view'", PickMultiPhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_circle_name = null;
    target.divider_circle_top = null;
    target.tv_publish_circle = null;
    target.divider_circle_bottom = null;
    target.et_content = null;
    target.pick_photo_view = null;

    this.target = null;
  }
}
