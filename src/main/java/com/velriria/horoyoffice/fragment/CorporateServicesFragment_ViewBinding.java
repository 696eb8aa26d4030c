/*
 * Binds and releases the four view fields of CorporateServicesFragment for ButterKnife: the
 * constructor looks each view up by id in the source view and assigns it to the target, and unbind
 * clears those fields.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.BannerView;
import com.velriria.horoysdk.framework.view.HomeBannerSwipeRefreshLayout;

public class CorporateServicesFragment_ViewBinding<T extends CorporateServicesFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CorporateServicesFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The findRequired lookups fail when an id is missing or, for the typed ones, of the wrong
    // class; the string names the field in that failure.
    target.view_status_bar_bg = Utils.findRequiredView(source, R.id.view_status_bar_bg, "field 'view_status_bar_bg'");
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", HomeBannerSwipeRefreshLayout.class);
    target.banner_project_display = Utils.findRequiredViewAsType(source, R.id.banner_project_display, "field 'banner_project_display'", BannerView.class);
    target.layout_container_func = Utils.findRequiredViewAsType(source, R.id.layout_container_func, "field 'layout_container_func'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.view_status_bar_bg = null;
    target.refresh_layout = null;
    target.banner_project_display = null;
    target.layout_container_func = null;

    this.target = null;
  }
}
