/*
 * ViewPager whose touch handling is switched off by a flag. While the flag is false it neither
 * intercepts nor consumes touches, so swiping does nothing; page changes made from code are not
 * affected.
 */
package com.velriria.horoysdk.framework.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 默认不可左右滑动（只能通过指示器切换），setScrollable(true)后可滑动
 */
public class YdjyViewPager extends ViewPager {

    private boolean scrollable = false;

    public YdjyViewPager(Context context) {
        super(context);
    }

    public YdjyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit: when scrollable is false the base handling is skipped entirely and false
        // is returned, so the touch stays with children or goes back to the parent.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
