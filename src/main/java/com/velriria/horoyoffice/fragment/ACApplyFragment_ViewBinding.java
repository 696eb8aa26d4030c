/*
 * Connects an ACApplyFragment to its inflated layout. The constructor looks up each required view
 * by id, stores it in the fragment's fields, and attaches click listeners that all forward to the
 * fragment's single onClick(View). The clicked views are also kept in this object so that unbind()
 * can detach their listeners later. The constructor must run on the UI thread once the layout
 * exists. unbind() may run only once after that, because it clears target at its end and a second
 * call throws.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.ButtonBgUi;

public class ACApplyFragment_ViewBinding<T extends ACApplyFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled. It is set in the constructor and nulled by unbind(), and
   * that null is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Held only so unbind() can remove this view's click listener; the same applies to the other
   * view fields below.
   */
  private View viewLayoutFloorWhole;

  private View viewLayoutFloorHalf;

  private View viewTvFloor;

  private View viewTvTimeStart;

  private View viewLayoutCompany;

  private View viewBtOk;

  private View viewLayoutHouse;

  @UiThread
  public ACApplyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field in its message, if the
    // id is absent or the view has another type. A layout missing any of these ids therefore fails
    // at bind time rather than on first use.
    target.tv_title_project = Utils.findRequiredViewAsType(source, R.id.tv_title_project, "field 'tv_title_project'", TextView.class);
    target.tv_project = Utils.findRequiredViewAsType(source, R.id.tv_project, "field 'tv_project'", TextView.class);
    target.tv_title_house = Utils.findRequiredViewAsType(source, R.id.tv_title_house, "field 'tv_title_house'", TextView.class);
    target.tv_house = Utils.findRequiredViewAsType(source, R.id.tv_house, "field 'tv_house'", TextView.class);
    target.tv_title_company = Utils.findRequiredViewAsType(source, R.id.tv_title_company, "field 'tv_title_company'", TextView.class);
    target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tv_company'", TextView.class);
    target.tv_title_contactor = Utils.findRequiredViewAsType(source, R.id.tv_title_contactor, "field 'tv_title_contactor'", TextView.class);
    target.tv_contactor = Utils.findRequiredViewAsType(source, R.id.tv_contactor, "field 'tv_contactor'", TextView.class);
    target.tv_floor_whole = Utils.findRequiredViewAsType(source, R.id.tv_floor_whole, "field 'tv_floor_whole'", TextView.class);
    // Views that are both stored and clickable are found once with findRequiredView and then cast,
    // so the field and the listener share the same instance.
    view = Utils.findRequiredView(source, R.id.layout_floor_whole, "field 'layout_floor_whole' and method 'onClick'");
    target.layout_floor_whole = Utils.castView(view, R.id.layout_floor_whole, "field 'layout_floor_whole'", FrameLayout.class);
    viewLayoutFloorWhole = view;
    // DebouncingOnClickListener drops clicks that follow an accepted one before its posted reset
    // runs, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener here forwards to this same method, so the fragment tells the sources
        // apart by v.getId().
        target.onClick(v);
      }
    });
    target.tv_floor_half = Utils.findRequiredViewAsType(source, R.id.tv_floor_half, "field 'tv_floor_half'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_floor_half, "field 'layout_floor_half' and method 'onClick'");
    target.layout_floor_half = Utils.castView(view, R.id.layout_floor_half, "field 'layout_floor_half'", FrameLayout.class);
    viewLayoutFloorHalf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_floor, "field 'tv_floor' and method 'onClick'");
    target.tv_floor = Utils.castView(view, R.id.tv_floor, "field 'tv_floor'", TextView.class);
    viewTvFloor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_start, "field 'tv_time_start' and method 'onClick'");
    target.tv_time_start = Utils.castView(view, R.id.tv_time_start, "field 'tv_time_start'", TextView.class);
    viewTvTimeStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_apply_hour = Utils.findRequiredViewAsType(source, R.id.et_apply_hour, "field 'et_apply_hour'", TextView.class);
    target.tv_remarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tv_remarks'", TextView.class);
    target.et_unit = Utils.findRequiredViewAsType(source, R.id.et_unit, "field 'et_unit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.layout_company, "field 'layout_company' and method 'onClick'");
    target.layout_company = Utils.castView(view, R.id.layout_company, "field 'layout_company'", LinearLayout.class);
    viewLayoutCompany = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_company_more = Utils.findRequiredViewAsType(source, R.id.iv_company_more, "field 'iv_company_more'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_ok, "field 'bt_ok' and method 'onClick'");
    target.bt_ok = Utils.castView(view, R.id.bt_ok, "field 'bt_ok'", ButtonBgUi.class);
    viewBtOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // layout_house has no field on the fragment and is bound only for its click, so it is looked
    // up without a cast.
    view = Utils.findRequiredView(source, R.id.layout_house, "method 'onClick'");
    viewLayoutHouse = view;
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
    // Guards against a second unbind, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fragment's view fields lets the destroyed view hierarchy be collected while the
    // fragment instance lives on.
    target.tv_title_project = null;
    target.tv_project = null;
    target.tv_title_house = null;
    target.tv_house = null;
    target.tv_title_company = null;
    target.tv_company = null;
    target.tv_title_contactor = null;
    target.tv_contactor = null;
    target.tv_floor_whole = null;
    target.layout_floor_whole = null;
    target.tv_floor_half = null;
    target.layout_floor_half = null;
    target.tv_floor = null;
    target.tv_time_start = null;
    target.et_apply_hour = null;
    target.tv_remarks = null;
    target.et_unit = null;
    target.layout_company = null;
    target.iv_company_more = null;
    target.bt_ok = null;

    // Each anonymous listener holds the fragment, so the listeners are detached before the stored
    // views are dropped.
    viewLayoutFloorWhole.setOnClickListener(null);
    viewLayoutFloorWhole = null;
    viewLayoutFloorHalf.setOnClickListener(null);
    viewLayoutFloorHalf = null;
    viewTvFloor.setOnClickListener(null);
    viewTvFloor = null;
    viewTvTimeStart.setOnClickListener(null);
    viewTvTimeStart = null;
    viewLayoutCompany.setOnClickListener(null);
    viewLayoutCompany = null;
    viewBtOk.setOnClickListener(null);
    viewBtOk = null;
    viewLayoutHouse.setOnClickListener(null);
    viewLayoutHouse = null;

    this.target = null;
  }
}
