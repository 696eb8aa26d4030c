/*
 * Rolls through a list of announcement titles in a TextSwitcher, one title every SWITCH_INTERVAL.
 * setNotifyData resets the list and starts a runnable that advances the index and posts itself
 * again. Attaching to a window restarts that chain and detaching stops it. Rotation only runs when
 * there are at least two titles.
 */
package com.velriria.horoyoffice.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.model.NotifyProject;
import com.velriria.horoysdk.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Announcement ticker: shows the titles one at a time, each rolling up after the other.
 */
public class NotifyTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * Each title stays 3 seconds.
     */
    private static final long SWITCH_INTERVAL = 3000;

    private List<NotifyProject> notifyData = new ArrayList<>();
    /**
     * Index into notifyData of the title on screen; reset to 0 for each new list.
     */
    private int currentIndex = 0;

    private final Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            if (notifyData.size() > 1) {
                // Wraps to the first title, so with three titles the index goes 0, 1, 2, 0.
                currentIndex = (currentIndex + 1) % notifyData.size();
                setText(getNotifyText(notifyData.get(currentIndex)));
                // Reposts itself, so one post keeps the rotation going until the callbacks are
                // removed or the list holds one item or none.
                postDelayed(this, SWITCH_INTERVAL);
            }
        }
    };

    public NotifyTextView(Context context) {
        this(context, null);
    }

    public NotifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // TextSwitcher builds its child views through makeView, so the factory is set before any
        // text is shown.
        setFactory(this);
        // The incoming title slides up from one view height below while the outgoing one slides up
        // out of view, each over 500ms.
        setInAnimation(createAnimation(1.0f, 0f));
        setOutAnimation(createAnimation(0f, -1.0f));
    }

    private Animation createAnimation(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(ResourceUtils.getColor(R.color.text_black));
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    /**
     * The list is copied; an empty or null list clears the ticker.
     */
    public void setNotifyData(List<NotifyProject> data) {
        // Cancels any pending switch first, so two rotation chains never run at once.
        removeCallbacks(switchRunnable);
        notifyData.clear();
        if (data != null) {
            notifyData.addAll(data);
        }
        currentIndex = 0;
        // setCurrentText shows the first title without the slide animation.
        setCurrentText(notifyData.size() > 0 ? getNotifyText(notifyData.get(0)) : "");
        // A single title stays put.
        if (notifyData.size() > 1) {
            postDelayed(switchRunnable, SWITCH_INTERVAL);
        }
    }

    private String getNotifyText(NotifyProject notify) {
        // A title of null shows as an empty line.
        return notify.getTitle() == null ? "" : notify.getTitle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (notifyData.size() > 1) {
            // Removing first keeps a reattach from stacking a second chain on one still pending.
            removeCallbacks(switchRunnable);
            postDelayed(switchRunnable, SWITCH_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the rotation while the view is off screen.
        removeCallbacks(switchRunnable);
    }
}
