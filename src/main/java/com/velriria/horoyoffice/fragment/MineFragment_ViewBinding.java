/*
 * Connects MineFragment's annotated fields to views in its inflated layout and routes clicks on
 * thirteen views to the fragment's onClick. The constructor looks up each view by ID; the
 * ButterKnife Utils helpers fail when a required view is absent or has the wrong type. Every
 * clickable view is also kept in a private field, so that unbind can detach its listener later.
 * Unbind nulls the fragment's view fields, clears those listeners and then drops the target, so a
 * second unbind throws.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.CircleImageView;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * This and the following View fields exist only so unbind can remove the click listeners it set.
   */
  private View mineMessageCenterView;

  private View mineSettingView;

  private View layoutUserDataView;

  private View mineCompanyView;

  private View layoutMyCouponView;

  private View mineCommentView;

  private View mineReleaseView;

  private View mineReportView;

  private View mineCollectionView;

  private View mineSignUpView;

  private View mineMeetingRoomView;

  private View mineFeedbackView;

  private View mineOrderView;

  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message raised when the ID is missing from
    // the layout.
    target.view_status_bar_bg = Utils.findRequiredView(source, R.id.view_status_bar_bg, "field 'view_status_bar_bg'");
    // Fetched as a plain View first so the same reference can get both the field value and the
    // listener.
    view = Utils.findRequiredView(source, R.id.mine_message_center, "field 'mine_message_center' and method 'onClick'");
    // Checks that the view is an ImageView before it is assigned, failing with the field
    // description otherwise.
    target.mine_message_center = Utils.castView(view, R.id.mine_message_center, "field 'mine_message_center'", ImageView.class);
    mineMessageCenterView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been handled, so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Hands the clicked view on, and the fragment's switch picks the action by its ID.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_setting, "field 'mine_setting' and method 'onClick'");
    target.mine_setting = Utils.castView(view, R.id.mine_setting, "field 'mine_setting'", ImageView.class);
    mineSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that take no clicks are looked up and type-checked in one call, with no listener and
    // no saved reference.
    target.home_message_num = Utils.findRequiredViewAsType(source, R.id.home_message_num, "field 'home_message_num'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tv_company'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_user_data, "field 'layout_user_data' and method 'onClick'");
    target.layout_user_data = Utils.castView(view, R.id.layout_user_data, "field 'layout_user_data'", RelativeLayout.class);
    layoutUserDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_company, "field 'mine_company' and method 'onClick'");
    target.mine_company = Utils.castView(view, R.id.mine_company, "field 'mine_company'", TextView.class);
    mineCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_my_coupon = Utils.findRequiredViewAsType(source, R.id.tv_my_coupon, "field 'tv_my_coupon'", TextView.class);
    target.tv_my_coupon_comment = Utils.findRequiredViewAsType(source, R.id.tv_my_coupon_comment, "field 'tv_my_coupon_comment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_coupon, "field 'layout_my_coupon' and method 'onClick'");
    target.layout_my_coupon = Utils.castView(view, R.id.layout_my_coupon, "field 'layout_my_coupon'", RelativeLayout.class);
    layoutMyCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_comment, "field 'mine_comment' and method 'onClick'");
    target.mine_comment = Utils.castView(view, R.id.mine_comment, "field 'mine_comment'", TextView.class);
    mineCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_release, "field 'mine_release' and method 'onClick'");
    target.mine_release = Utils.castView(view, R.id.mine_release, "field 'mine_release'", TextView.class);
    mineReleaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_report, "field 'mine_report' and method 'onClick'");
    target.mine_report = Utils.castView(view, R.id.mine_report, "field 'mine_report'", TextView.class);
    mineReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_collection, "field 'mine_collection' and method 'onClick'");
    target.mine_collection = Utils.castView(view, R.id.mine_collection, "field 'mine_collection'", TextView.class);
    mineCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_sign_up, "field 'mine_sign_up' and method 'onClick'");
    target.mine_sign_up = Utils.castView(view, R.id.mine_sign_up, "field 'mine_sign_up'", TextView.class);
    mineSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_meeting_room, "field 'mine_meeting_room' and method 'onClick'");
    target.mine_meeting_room = Utils.castView(view, R.id.mine_meeting_room, "field 'mine_meeting_room'", TextView.class);
    mineMeetingRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_feedback, "field 'mine_feedback' and method 'onClick'");
    target.mine_feedback = Utils.castView(view, R.id.mine_feedback, "field 'mine_feedback'", TextView.class);
    mineFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_bubble_report = Utils.findRequiredViewAsType(source, R.id.tv_bubble_report, "field 'tv_bubble_report'", TextView.class);
    // mine_order has no field in the fragment, so only its listener and saved reference are set.
    view = Utils.findRequiredView(source, R.id.mine_order, "method 'onClick'");
    mineOrderView = view;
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
    // Rejects a second unbind, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields keeps the fragment from holding the old view hierarchy once its view is
    // gone; mine_order is absent because it never had a field.
    target.view_status_bar_bg = null;
    target.mine_message_center = null;
    target.mine_setting = null;
    target.home_message_num = null;
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_company = null;
    target.layout_user_data = null;
    target.mine_company = null;
    target.tv_my_coupon = null;
    target.tv_my_coupon_comment = null;
    target.layout_my_coupon = null;
    target.mine_comment = null;
    target.mine_release = null;
    target.mine_report = null;
    target.mine_collection = null;
    target.mine_sign_up = null;
    target.mine_meeting_room = null;
    target.mine_feedback = null;
    target.tv_bubble_report = null;

    // Removing each listener stops the views from holding the fragment through the captured
    // target.
    mineMessageCenterView.setOnClickListener(null);
    mineMessageCenterView = null;
    mineSettingView.setOnClickListener(null);
    mineSettingView = null;
    layoutUserDataView.setOnClickListener(null);
    layoutUserDataView = null;
    mineCompanyView.setOnClickListener(null);
    mineCompanyView = null;
    layoutMyCouponView.setOnClickListener(null);
    layoutMyCouponView = null;
    mineCommentView.setOnClickListener(null);
    mineCommentView = null;
    mineReleaseView.setOnClickListener(null);
    mineReleaseView = null;
    mineReportView.setOnClickListener(null);
    mineReportView = null;
    mineCollectionView.setOnClickListener(null);
    mineCollectionView = null;
    mineSignUpView.setOnClickListener(null);
    mineSignUpView = null;
    mineMeetingRoomView.setOnClickListener(null);
    mineMeetingRoomView = null;
    mineFeedbackView.setOnClickListener(null);
    mineFeedbackView = null;
    mineOrderView.setOnClickListener(null);
    mineOrderView = null;

    // Cleared last, so that a later unbind hits the guard above.
    this.target = null;
  }
}
