package com.velriria.horoysdk.framework.event;

/**
 * Project list初始化成功事件
 * <p>
 */
public class ProjectsInitEvent {
    /**
     * Carries no data; subscribers react to the event type alone.
     */
    public ProjectsInitEvent() {
    }
}
