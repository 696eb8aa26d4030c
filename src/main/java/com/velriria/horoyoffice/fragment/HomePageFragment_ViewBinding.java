/*
 * Connects HomePageFragment's annotated fields and its onClick handler to the views in a given
 * layout. The constructor looks up each view by id and stores it on the fragment. Four views also
 * get a debounced click listener that forwards to target.onClick. unbind reverses all of this and
 * may be called only once per binding.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.view.CommunityGridView;
import com.velriria.horoyoffice.view.NotifyTextView;
import com.velriria.horoysdk.framework.view.BannerView;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.framework.view.HomeBannerSwipeRefreshLayout;

/**
 * The four View fields below are kept only so unbind can detach their click listeners.
 */
public class HomePageFragment_ViewBinding<T extends HomePageFragment> implements Unbinder {
  protected T target;

  private View homeNotifyView;

  private View qualityLifeView;

  private View activityView;

  private View projectsView;

  @UiThread
  public HomePageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has a different type. The
    // quoted text names the field in that error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", HomeBannerSwipeRefreshLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'bannerView'", BannerView.class);
    target.gv_home_func = Utils.findRequiredViewAsType(source, R.id.gv_home_func, "field 'gv_home_func'", CommunityGridView.class);
    target.cv_func = Utils.findRequiredView(source, R.id.cv_func, "field 'cv_func'");
    // This view serves both as a field and as a click source, so it is looked up once as a plain
    // View and then cast.
    view = Utils.findRequiredView(source, R.id.tv_home_notify, "field 'tv_home_notify' and method 'onClick'");
    target.tv_home_notify = Utils.castView(view, R.id.tv_home_notify, "field 'tv_home_notify'", NotifyTextView.class);
    homeNotifyView = view;
    // The debouncing listener forwards clicks to the same onClick method as the fragment's own
    // listener, which then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_quality_life, "field 'layout_quality_life' and method 'onClick'");
    target.layout_quality_life = Utils.castView(view, R.id.layout_quality_life, "field 'layout_quality_life'", ViewGroup.class);
    qualityLifeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rcv_quality_life = Utils.findRequiredViewAsType(source, R.id.rcv_quality_life, "field 'rcv_quality_life'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_activity, "field 'layout_activity' and method 'onClick'");
    target.layout_activity = Utils.castView(view, R.id.layout_activity, "field 'layout_activity'", ViewGroup.class);
    activityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rcv_activitys = Utils.findRequiredViewAsType(source, R.id.rcv_activitys, "field 'rcv_activitys'", RecyclerView.class);
    target.tv_project = Utils.findRequiredViewAsType(source, R.id.tv_park, "field 'tv_project'", ButtonBgUi.class);
    // layout_projects has no matching field. It is bound only so its clicks reach onClick.
    view = Utils.findRequiredView(source, R.id.layout_projects, "method 'onClick'");
    projectsView = view;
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
    // A second unbind call throws here, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.bannerView = null;
    target.gv_home_func = null;
    target.cv_func = null;
    target.tv_home_notify = null;
    target.layout_quality_life = null;
    target.rcv_quality_life = null;
    target.layout_activity = null;
    target.rcv_activitys = null;
    target.tv_project = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // callbacks into the fragment.
    homeNotifyView.setOnClickListener(null);
    homeNotifyView = null;
    qualityLifeView.setOnClickListener(null);
    qualityLifeView = null;
    activityView.setOnClickListener(null);
    activityView = null;
    projectsView.setOnClickListener(null);
    projectsView = null;

    this.target = null;
  }
}
