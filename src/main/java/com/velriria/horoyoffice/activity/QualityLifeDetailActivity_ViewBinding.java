/*
 * Wires the quality-life detail screen's views to its activity with Butter Knife. The constructor
 * looks up each required view in source by id, stores it in the matching field of target, and
 * routes taps on five of those views to target.onClick. Those five clickable views are also kept
 * in this binder's own fields so unbind can later detach their listeners. unbind is meant to run
 * once after the constructor: it nulls every field the constructor set on target, clears the
 * listeners and drops target, so a second call throws.
 */
package com.velriria.horoyoffice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.BannerView;
import com.velriria.horoysdk.framework.view.CircleImageView;
import com.velriria.horoysdk.framework.view.YdjyScrollView;

public class QualityLifeDetailActivity_ViewBinding<T extends QualityLifeDetailActivity> implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    protected T target;
    /**
     * Kept only so unbind can remove the click listener; tv_praise_count on target holds the same
     * view cast to TextView.
     */
    private View viewPraiseCount;
    private View viewPhone;
    private View viewCouponContainer;
    private View viewCommentTitle;
    private View viewComment;

    /**
     * Every lookup is required: a missing id or a view of the wrong type fails here with the
     * quoted description, so the layout must contain all of these ids.
     */
    @UiThread
    public QualityLifeDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.view_status_bar_bg = Utils.findRequiredView(source, R.id.view_status_bar_bg, "field 'view_status_bar_bg'");
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'bannerView'", BannerView.class);
        target.tv_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tv_shop_name'", TextView.class);
        target.tv_visitor_count = Utils.findRequiredViewAsType(source, R.id.tv_visitor_count, "field 'tv_visitor_count'", TextView.class);
        target.tv_labels = Utils.findRequiredViewAsType(source, R.id.tv_labels, "field 'tv_labels'", TextView.class);
        // The praise count is both a bound field and a click source, so the raw view is found
        // once, kept for unbind, then cast for the field.
        viewPraiseCount = Utils.findRequiredView(source, R.id.tv_praise_count, "field 'tv_praise_count' and method 'onClick'");
        target.tv_praise_count = Utils.castView(viewPraiseCount, R.id.tv_praise_count, "field 'tv_praise_count'", TextView.class);
        // The debouncing listener forwards to doClick and swallows repeat taps in quick
        // succession; every clickable view here goes to the same target.onClick, which receives
        // the tapped view so it can branch on its id.
        viewPraiseCount.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_addr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tv_addr'", TextView.class);
        viewPhone = Utils.findRequiredView(source, R.id.btn_phone, "field 'btn_phone' and method 'onClick'");
        target.btn_phone = Utils.castView(viewPhone, R.id.btn_phone, "field 'btn_phone'", ImageView.class);
        viewPhone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.layout_coupon = Utils.findRequiredViewAsType(source, R.id.layout_coupon, "field 'layout_coupon'", LinearLayout.class);
        viewCouponContainer = Utils.findRequiredView(source, R.id.layout_coupon_container, "field 'layout_coupon_container' and method 'onClick'");
        target.layout_coupon_container = Utils.castView(viewCouponContainer, R.id.layout_coupon_container, "field 'layout_coupon_container'", LinearLayout.class);
        viewCouponContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
        target.tv_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tv_comment_count'", TextView.class);
        viewCommentTitle = Utils.findRequiredView(source, R.id.layout_comment_title, "field 'layout_comment_title' and method 'onClick'");
        target.layout_comment_title = Utils.castView(viewCommentTitle, R.id.layout_comment_title, "field 'layout_comment_title'", LinearLayout.class);
        viewCommentTitle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.iv_comment_user_avatar = Utils.findRequiredViewAsType(source, R.id.iv_comment_user_avatar, "field 'iv_comment_user_avatar'", CircleImageView.class);
        target.tv_comment_date = Utils.findRequiredViewAsType(source, R.id.tv_comment_date, "field 'tv_comment_date'", TextView.class);
        target.tv_comment_user_name = Utils.findRequiredViewAsType(source, R.id.tv_comment_user_name, "field 'tv_comment_user_name'", TextView.class);
        target.tv_comment_content = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'tv_comment_content'", TextView.class);
        target.layout_comment = Utils.findRequiredView(source, R.id.layout_comment, "field 'layout_comment'");
        target.layout_comment_content = Utils.findRequiredView(source, R.id.layout_comment_content, "field 'layout_comment_content'");
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", YdjyScrollView.class);
        target.view_title_bg = Utils.findRequiredView(source, R.id.view_title_bg, "field 'view_title_bg'");
        target.layout_title = Utils.findRequiredView(source, R.id.layout_title, "field 'layout_title'");
        target.tv_coupon_title = Utils.findRequiredViewAsType(source, R.id.tv_coupon_title, "field 'tv_coupon_title'", TextView.class);
        target.tv_consumed = Utils.findRequiredViewAsType(source, R.id.tv_consumed, "field 'tv_consumed'", TextView.class);
        // btn_comment gets no field on target and is bound only for clicks, so viewComment is this
        // binder's only reference to it.
        viewComment = Utils.findRequiredView(source, R.id.btn_comment, "method 'onClick'");
        viewComment.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A null target means unbind has already run, because the last step below clears it.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.view_status_bar_bg = null;
        target.bannerView = null;
        target.tv_shop_name = null;
        target.tv_visitor_count = null;
        target.tv_labels = null;
        target.tv_praise_count = null;
        target.tv_addr = null;
        target.btn_phone = null;
        target.layout_coupon = null;
        target.layout_coupon_container = null;
        target.tv_comment = null;
        target.tv_comment_count = null;
        target.layout_comment_title = null;
        target.iv_comment_user_avatar = null;
        target.tv_comment_date = null;
        target.tv_comment_user_name = null;
        target.tv_comment_content = null;
        target.layout_comment = null;
        target.layout_comment_content = null;
        target.webView = null;
        target.scrollView = null;
        target.view_title_bg = null;
        target.layout_title = null;
        target.tv_coupon_title = null;
        target.tv_consumed = null;

        // Listeners are removed before the references are dropped so these views no longer call
        // into the released activity.
        viewPraiseCount.setOnClickListener(null);
        viewPraiseCount = null;
        viewPhone.setOnClickListener(null);
        viewPhone = null;
        viewCouponContainer.setOnClickListener(null);
        viewCouponContainer = null;
        viewCommentTitle.setOnClickListener(null);
        viewCommentTitle = null;
        viewComment.setOnClickListener(null);
        viewComment = null;

        // Clearing target last makes any further unbind call throw the IllegalStateException
        // above.
        this.target = null;
    }
}
