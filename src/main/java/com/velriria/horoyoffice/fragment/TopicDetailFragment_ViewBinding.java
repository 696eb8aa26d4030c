/*
 * Wires the views of a TopicDetailFragment's layout to its fields and click handler, in the form
 * of a ButterKnife Unbinder. The constructor looks up each required view in the source view,
 * assigns it to the matching field on the target, and sends clicks on five views through
 * DebouncingOnClickListener to target.onClick. unbind reverses this: it nulls the target's fields,
 * removes the five listeners and drops the target, so it may run only once.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.CircleImageView;
import com.velriria.horoysdk.framework.view.MImageView;

public class TopicDetailFragment_ViewBinding<T extends TopicDetailFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses it to detect a second call.
   */
  protected T target;

  /**
   * These hold the views that have click listeners, so unbind can detach the listeners even for a
   * view with no field, such as the send button.
   */
  private View ivContentView;
  private View tvCommentCountView;
  private View tvPraiseCountView;
  private View layoutTopicContainerView;
  private View btnSendView;

  @UiThread
  public TopicDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception whose message contains the quoted description, when
    // the layout has no view with that id.
    target.divider_top = Utils.findRequiredView(source, R.id.divider_top, "field 'divider_top'");
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    // This view is both a field and a click source, so it is looked up once as a plain View, then
    // cast and checked against the field's type.
    view = Utils.findRequiredView(source, R.id.iv_content, "field 'iv_content' and method 'onClick'");
    target.iv_content = Utils.castView(view, R.id.iv_content, "field 'iv_content'", MImageView.class);
    ivContentView = view;
    // Every click on this view goes to the target's single onClick, which must tell the views
    // apart by id. The debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_circle_image = Utils.findRequiredViewAsType(source, R.id.iv_circle_image, "field 'iv_circle_image'", CircleImageView.class);
    target.tv_circle_name = Utils.findRequiredViewAsType(source, R.id.tv_circle_name, "field 'tv_circle_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment_count, "field 'tv_comment_count' and method 'onClick'");
    target.tv_comment_count = Utils.castView(view, R.id.tv_comment_count, "field 'tv_comment_count'", TextView.class);
    tvCommentCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_praise_count, "field 'tv_praise_count' and method 'onClick'");
    target.tv_praise_count = Utils.castView(view, R.id.tv_praise_count, "field 'tv_praise_count'", TextView.class);
    tvPraiseCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_see_count = Utils.findRequiredViewAsType(source, R.id.tv_see_count, "field 'tv_see_count'", TextView.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // This is the EditText that the comment list focuses when it opens the keyboard for a reply.
    target.et_reply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'et_reply'", EditText.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    target.rcv_images = Utils.findRequiredViewAsType(source, R.id.rcv_images, "field 'rcv_images'", RecyclerView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_topic_container, "field 'layout_topic_container' and method 'onClick'");
    target.layout_topic_container = Utils.castView(view, R.id.layout_topic_container, "field 'layout_topic_container'", ViewGroup.class);
    layoutTopicContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The send button has a click binding but no field on the target, so the only reference to it
    // is btnSendView.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onClick'");
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException instead of clearing fields on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the view fields keeps the target from holding the old view tree after its views are
    // gone.
    target.divider_top = null;
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_date = null;
    target.tv_content = null;
    target.iv_content = null;
    target.iv_circle_image = null;
    target.tv_circle_name = null;
    target.tv_comment_count = null;
    target.tv_praise_count = null;
    target.tv_see_count = null;
    target.app_bar_layout = null;
    target.viewpager = null;
    target.et_reply = null;
    target.rl_bottom = null;
    target.rcv_images = null;
    target.refresh_layout = null;
    target.layout_topic_container = null;

    // The anonymous listeners capture the target, so each one is removed before the reference to
    // its view is dropped.
    ivContentView.setOnClickListener(null);
    ivContentView = null;
    tvCommentCountView.setOnClickListener(null);
    tvCommentCountView = null;
    tvPraiseCountView.setOnClickListener(null);
    tvPraiseCountView = null;
    layoutTopicContainerView.setOnClickListener(null);
    layoutTopicContainerView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;

    this.target = null;
  }
}
