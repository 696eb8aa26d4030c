/*
 * Binds QualityLifeCreateCommentFragment's views from the inflated layout and wires its post
 * button, then undoes both on unbind. The constructor looks up each required view by id, casts it
 * to the field's type and assigns it to the target. The post button gets a debouncing listener
 * that forwards to target.onClick. unbind clears those fields and the listener; calling it a
 * second time throws because target is already null.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.framework.view.PickMultiPhotoView;

public class QualityLifeCreateCommentFragment_ViewBinding<T extends QualityLifeCreateCommentFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener after the target's field has been cleared.
   */
  private View btnPostView;

  @UiThread
  public QualityLifeCreateCommentFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.pick_photo_view = Utils.findRequiredViewAsType(source, R.id.pick_photo_view, "field 'pick_photo_view'", PickMultiPhotoView.class);
    view = Utils.findRequiredView(source, R.id.btn_post, "field 'btn_post' and method 'onClick'");
    target.btn_post = Utils.castView(view, R.id.btn_post, "field 'btn_post'", ButtonBgUi.class);
    btnPostView = view;
    // Debouncing ignores extra clicks that arrive before the first one has been handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.et_comment = null;
    target.tv_count = null;
    target.pick_photo_view = null;
    target.btn_post = null;

    btnPostView.setOnClickListener(null);
    btnPostView = null;

    this.target = null;
  }
}
