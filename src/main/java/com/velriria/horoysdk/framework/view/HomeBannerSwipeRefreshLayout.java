/*
 * Swipe-to-refresh container that lets horizontal swipes starting in a top band go to its children
 * instead of being intercepted. The band's height is the view width times aspectRatio; with the
 * default 0 the band is empty and the base class decides for every gesture. Once a gesture is
 * judged horizontal it stays unintercepted until the next down event.
 */
package com.velriria.horoysdk.framework.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 顶部有轮播图的下拉刷新：在轮播图区域（高 = 宽 × aspectRatio）内横向滑动时不拦截，交给轮播图
 */
public class HomeBannerSwipeRefreshLayout extends SwipeRefreshLayout {

    private float aspectRatio = 0;
    private float downX, downY;
    private boolean horizontalDrag;
    /**
     * System touch slop in pixels, read once in the constructor; movement within it is not yet
     * treated as a horizontal swipe.
     */
    private final int touchSlop;

    public HomeBannerSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public HomeBannerSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * @param aspectRatio 轮播图的高宽比
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Each new gesture clears the previous decision.
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // All three must hold: the touch began inside the band, it moved past the touch
                // slop horizontally, and more horizontally than vertically; e.g. width 1080 and
                // ratio 0.5 give a 540px band.
                if (downY < getWidth() * aspectRatio && dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
