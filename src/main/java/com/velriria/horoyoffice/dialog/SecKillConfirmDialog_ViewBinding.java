/*
 * Looks up each bound view of a SecKillConfirmDialog in the inflated layout and stores it in the
 * dialog's fields. Clicks on the image, plus, minus and confirm views are routed to the dialog's
 * onClick. The four clickable views are kept so unbind() can clear their listeners. unbind() nulls
 * every field and may be called only once.
 */
package com.velriria.horoyoffice.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.framework.view.MImageView;

public class SecKillConfirmDialog_ViewBinding<T extends SecKillConfirmDialog> implements Unbinder {
  /**
   * Dialog whose fields are filled. It is set to null by unbind, which marks the binding as
   * cleared.
   */
  protected T target;

  /**
   * Held only so unbind can detach its click listener.
   */
  private View viewIvImage;

  private View viewBtAdd;

  private View viewBtReduce;

  private View viewBtOk;

  @UiThread
  public SecKillConfirmDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, naming the field and method in
    // the message. castView then checks that the view has the expected type.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'iv_image' and method 'onClick'");
    target.iv_image = Utils.castView(view, R.id.iv_image, "field 'iv_image'", MImageView.class);
    viewIvImage = view;
    // A debouncing listener, so a fast double tap is delivered to onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are only looked up and type-checked.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_original_price = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tv_original_price'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.rcv_sku = Utils.findRequiredViewAsType(source, R.id.rcv_sku, "field 'rcv_sku'", RecyclerView.class);
    target.tv_count_str = Utils.findRequiredViewAsType(source, R.id.tv_count_str, "field 'tv_count_str'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_add, "field 'bt_add' and method 'onClick'");
    target.bt_add = Utils.castView(view, R.id.bt_add, "field 'bt_add'", TextView.class);
    viewBtAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_reduce, "field 'bt_reduce' and method 'onClick'");
    target.bt_reduce = Utils.castView(view, R.id.bt_reduce, "field 'bt_reduce'", TextView.class);
    viewBtReduce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_ok, "field 'bt_ok' and method 'onClick'");
    target.bt_ok = Utils.castView(view, R.id.bt_ok, "field 'bt_ok'", ButtonBgUi.class);
    viewBtOk = view;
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
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_image = null;
    target.tv_name = null;
    target.tv_original_price = null;
    target.tv_price = null;
    target.rcv_sku = null;
    target.tv_count_str = null;
    target.bt_add = null;
    target.tv_count = null;
    target.bt_reduce = null;
    target.bt_ok = null;

    // Listeners are removed so the views no longer hold a reference to the dialog.
    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
    viewBtAdd.setOnClickListener(null);
    viewBtAdd = null;
    viewBtReduce.setOnClickListener(null);
    viewBtReduce = null;
    viewBtOk.setOnClickListener(null);
    viewBtOk = null;

    this.target = null;
  }
}
