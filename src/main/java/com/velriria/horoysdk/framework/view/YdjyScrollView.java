/*
 * ScrollView that forwards each change of its scroll position to one optional listener. The
 * listener gets only the new and previous vertical offsets, after the base class has handled the
 * change.
 */
package com.velriria.horoysdk.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的ScrollView
 */
public class YdjyScrollView extends ScrollView {

    /**
     * Holds at most one listener: a second call to the setter replaces the first, and null turns
     * callbacks off.
     */
    private OnScrollChangedListener onScrollChangedListener;

    public YdjyScrollView(Context context) {
        super(context);
    }

    public YdjyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YdjyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            // Horizontal positions l and oldl are dropped; only t and oldt reach the listener.
            onScrollChangedListener.onScrollChanged(t, oldt);
        }
    }

    public interface OnScrollChangedListener {
        /**
         * @param scrollY    当前纵向滚动距离
         * @param oldScrollY 上次的纵向滚动距离
         */
        void onScrollChanged(int scrollY, int oldScrollY);
    }
}
