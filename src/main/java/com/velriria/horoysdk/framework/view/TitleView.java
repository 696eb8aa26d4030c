/*
 * Title bar built in code: a 48dp row with a back button on the left, a centred single-line title,
 * and on the right either an icon with an unread dot or a text button, plus a 1px divider at the
 * bottom. Each constructor calls init, which creates all the children once and then applies the
 * dark text colours. The setters change text, visibility, colours and click listeners and return
 * this. setRightText and setRightIcon switch the right side between its two modes, and attach
 * makes the back button close the host.
 */
package com.velriria.horoysdk.framework.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.ViewUtils;

/**
 * 标题栏：左侧返回，中间标题，右侧图标或文字，底部分割线。
 * <p>
 * 布局中id须为 R.id.title_view，BaseActivity / BaseFragment 据此查找并设置@Title与返回事件。
 * 子view的id：返回 R.id.iv_title_back，右侧图标 R.id.iv_title_right，右侧文字 R.id.tv_title_right，
 * 点击回调中可据此区分。设置方法均返回本身，便于链式调用。
 */
public class TitleView extends RelativeLayout {

    /**
     * Children are public, so direct changes bypass the setters' paired visibility switching.
     */
    public RelativeLayout titleLayout;
    public ImageView backButton;
    public TextView titleText;
    public LinearLayout rightLayout;
    public ImageView rightIcon;
    public TextView rightText;
    /**
     * 右侧图标角上的未读红点，默认隐藏
     */
    public View unreadDot;
    public View bottomLine;

    public TitleView(Context context) {
        super(context);
        init(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // A background already set from XML attributes is kept; otherwise it defaults to white.
        if (getBackground() == null) {
            setBackgroundColor(ResourceUtils.getColor(R.color.white));
        }
        int height = DensityUtils.dpToPx(48);

        titleLayout = new RelativeLayout(context);
        // Needs a generated id because the divider is placed with ALIGN_BOTTOM relative to this
        // layout.
        titleLayout.setId(generateViewId());
        addView(titleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, height));

        backButton = new ImageView(context);
        backButton.setId(R.id.iv_title_back);
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        backButton.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.ic_title_back));
        ViewUtils.setBackground(backButton, ResourceUtils.getDrawable(R.drawable.selector_click_title));
        // Square touch target as tall as the bar.
        LayoutParams backParams = new LayoutParams(height, height);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        titleLayout.addView(backButton, backParams);

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setSingleLine(true);
        titleText.setEllipsize(android.text.TextUtils.TruncateAt.END);
        titleText.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        // Equal side margins keep the title centred, and a long title is cut with an ellipsis
        // before the 48dp back button.
        int titleMargin = DensityUtils.dpToPx(96);
        titleParams.leftMargin = titleMargin;
        titleParams.rightMargin = titleMargin;
        titleLayout.addView(titleText, titleParams);

        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        titleLayout.addView(rightLayout, rightParams);

        // The icon sits in its own RelativeLayout so the dot can be placed over its top-right
        // corner.
        RelativeLayout iconLayout = new RelativeLayout(context);
        rightLayout.addView(iconLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rightIcon = new ImageView(context);
        // Ids on the clickable children let one shared listener tell them apart.
        rightIcon.setId(R.id.iv_title_right);
        rightIcon.setScaleType(ImageView.ScaleType.CENTER);
        int iconPadding = DensityUtils.dpToPx(12);
        rightIcon.setPadding(iconPadding, 0, iconPadding, 0);
        ViewUtils.setBackground(rightIcon, ResourceUtils.getDrawable(R.drawable.selector_click_title));
        rightIcon.setVisibility(GONE);
        iconLayout.addView(rightIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        unreadDot = new View(context);
        android.graphics.drawable.GradientDrawable dot = new android.graphics.drawable.GradientDrawable();
        dot.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        dot.setColor(ResourceUtils.getColor(R.color.red));
        ViewUtils.setBackground(unreadDot, dot);
        int dotSize = DensityUtils.dpToPx(8);
        LayoutParams dotParams = new LayoutParams(dotSize, dotSize);
        dotParams.addRule(ALIGN_PARENT_RIGHT);
        // Dot sits 10dp from the top and 8dp from the right of the icon wrapper.
        dotParams.topMargin = DensityUtils.dpToPx(10);
        dotParams.rightMargin = DensityUtils.dpToPx(8);
        unreadDot.setVisibility(GONE);
        iconLayout.addView(unreadDot, dotParams);

        rightText = new TextView(context);
        rightText.setId(R.id.tv_title_right);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightText.setGravity(Gravity.CENTER);
        int textPadding = DensityUtils.dpToPx(15);
        rightText.setPadding(textPadding, 0, textPadding, 0);
        ViewUtils.setBackground(rightText, ResourceUtils.getDrawable(R.drawable.selector_click_title));
        rightText.setVisibility(GONE);
        rightLayout.addView(rightText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        bottomLine = new View(context);
        bottomLine.setBackgroundColor(ResourceUtils.getColor(R.color.divider));
        // Height 1 is in pixels, not dp.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // Bottom-aligned with titleLayout, so it covers the bar's last pixel row instead of adding
        // height.
        lineParams.addRule(ALIGN_BOTTOM, titleLayout.getId());
        addView(bottomLine, lineParams);

        // Sets the starting title and right-text colours; setDarkTitle(false) switches both to
        // white.
        setDarkTitle(true);
    }

    public TitleView setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    public TitleView setBackClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
        return this;
    }

    public TitleView setBackVisible(boolean visible) {
        backButton.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * 右侧显示文字（同时隐藏右侧图标）
     */
    public TitleView setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
        rightIcon.setVisibility(GONE);
        return this;
    }

    public TitleView setRightTextColor(@ColorInt int color) {
        rightText.setTextColor(color);
        return this;
    }

    /**
     * 右侧显示图标（同时隐藏右侧文字）
     */
    public TitleView setRightIcon(@DrawableRes int resId) {
        rightIcon.setImageDrawable(ResourceUtils.getDrawable(resId));
        rightIcon.setVisibility(VISIBLE);
        rightText.setVisibility(GONE);
        return this;
    }

    public TitleView setRightIconVisible(boolean visible) {
        // Shows or hides the icon only and leaves the text button as it is.
        rightIcon.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * 右侧图标与文字共用的点击事件，回调中以 R.id.iv_title_right / R.id.tv_title_right 区分
     */
    public TitleView setRightClickListener(OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
        rightText.setOnClickListener(listener);
        return this;
    }

    public TitleView setLineVisible(boolean visible) {
        bottomLine.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * @param dark true：深色标题文字（浅色背景）；false：白色标题文字（深色或透明背景）
     */
    public TitleView setDarkTitle(boolean dark) {
        // Also overwrites the right-text colour, so call setRightTextColor after this to keep a
        // custom one.
        int color = ResourceUtils.getColor(dark ? R.color.text_black : R.color.white);
        titleText.setTextColor(color);
        rightText.setTextColor(color);
        return this;
    }

    /**
     * 返回键关闭宿主（Activity，或Fragment所在的Activity）
     */
    public TitleView attach(final Object host) {
        // Replaces any earlier back listener; a later setBackClickListener or setListener replaces
        // this one.
        setBackClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Activity is resolved at click time; any other host type, or a Fragment not
                // attached (getActivity returns null), makes the click do nothing.
                Activity activity = host instanceof Fragment ? ((Fragment) host).getActivity() : host instanceof Activity ? (Activity) host : null;
                // A BaseActivity closes through its exitActivity; other activities just finish.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).exitActivity();
                } else if (activity != null) {
                    activity.finish();
                }
            }
        });
        return this;
    }

    /**
     * 返回、右侧图标、右侧文字共用一个点击事件，回调中以id区分
     */
    public TitleView setListener(OnClickListener listener) {
        // Also replaces any back handler set by attach.
        backButton.setOnClickListener(listener);
        return setRightClickListener(listener);
    }
}
