/*
 * Callbacks a WheelView fires once when a scroll begins and once when it ends.
 */
package com.velriria.horoysdk.framework.view.wheelview.views;

/**
 * 滚轮开始/停止滚动的回调
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
