/*
 * Empty marker event, where the type alone is the signal to subscribers.
 */
package com.velriria.horoysdk.framework.event;

/**
 * MainActivity 创建事件
 * <p>
 */
public class MainActivityCreateEvent {
    public MainActivityCreateEvent() {
    }
}
