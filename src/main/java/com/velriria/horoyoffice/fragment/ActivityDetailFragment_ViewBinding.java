/*
 * Connects ActivityDetailFragment's view fields and its click handler to the inflated layout, and
 * later disconnects them. The constructor finds each required view by id and casts it into the
 * target's field. It wraps bt_reload, btn_enroll and iv_title_right in debouncing listeners that
 * all call target.onClick. unbind reverses this and may run only once.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.BaseWebView;
import com.velriria.horoysdk.framework.view.ButtonBgUi;

public class ActivityDetailFragment_ViewBinding<T extends ActivityDetailFragment> implements Unbinder {
  protected T target;

  /**
   * Listener views are kept here so unbind can remove their listeners; bt_reload and
   * iv_title_right have no field on the target.
   */
  private View viewBtReload;

  private View viewBtnEnroll;

  private View viewIvTitleRight;

  @UiThread
  public ActivityDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.iv_main = Utils.findRequiredViewAsType(source, R.id.iv_main, "field 'iv_main'", ImageView.class);
    target.tv_activity_title = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tv_activity_title'", TextView.class);
    target.tv_summary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tv_summary'", TextView.class);
    target.tv_addr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tv_addr'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_join_count = Utils.findRequiredViewAsType(source, R.id.tv_join_count, "field 'tv_join_count'", TextView.class);
    // btn_enroll is found once and serves as both the bound field and a click source.
    view = Utils.findRequiredView(source, R.id.btn_enroll, "field 'btn_enroll' and method 'onClick'");
    target.btn_enroll = Utils.castView(view, R.id.btn_enroll, "field 'btn_enroll'", ButtonBgUi.class);
    viewBtnEnroll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BaseWebView.class);
    view = Utils.findRequiredView(source, R.id.bt_reload, "method 'onClick'");
    viewBtReload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_right, "method 'onClick'");
    viewIvTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_main = null;
    target.tv_activity_title = null;
    target.tv_summary = null;
    target.tv_addr = null;
    target.tv_date = null;
    target.tv_join_count = null;
    target.btn_enroll = null;
    target.webView = null;

    // Removing the listeners drops the references to target that the anonymous listeners hold.
    viewBtnEnroll.setOnClickListener(null);
    viewBtnEnroll = null;
    viewBtReload.setOnClickListener(null);
    viewBtReload = null;
    viewIvTitleRight.setOnClickListener(null);
    viewIvTitleRight = null;

    this.target = null;
  }
}
