/*
 * Pairs an activity id with its new collected flag, both filled by the constructor.
 */
package com.velriria.horoyoffice.event;

/***************************************************************************
 * 说明：活动是否收藏变化事件
 ***************************************************************************/

public class ActivityCollectEvent {
    /**
     * The empty-string default is replaced by the constructor argument, even a null one.
     */
    public String activityId = "";
    public boolean collected = false;

    public ActivityCollectEvent(String activityId, boolean collected) {
        this.activityId = activityId;
        this.collected = collected;
    }
}
