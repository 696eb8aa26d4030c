/*
 * Looks up the status dialog's image and title views and assigns them to its fields. There are no
 * click handlers, so unbind() only nulls the two fields and refuses a second call.
 */
package com.velriria.horoyoffice.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;

public class StatusDialog_ViewBinding<T extends StatusDialog> implements Unbinder {
  protected T target;

  @UiThread
  public StatusDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if either id is absent or the view has a different type.
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_image = null;
    target.tv_title = null;

    this.target = null;
  }
}
