/*
 * Empty marker event, where the type alone is the signal to subscribers.
 */
package com.velriria.horoysdk.framework.event;

/**
 * 切换Project事件
 * <p>
 */
public class SwitchProjectEvent {
    public SwitchProjectEvent() {
    }
}
