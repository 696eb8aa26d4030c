/*
 * Pairs an activity id with whether it is now enrolled, both set from constructor arguments.
 */
package com.velriria.horoyoffice.event;

/***************************************************************************
 * 说明：活动报名事件
 ***************************************************************************/

public class ActivityEnrollEvent {
    public String activityId = "";
    /**
     * The true default is always overwritten by the constructor.
     */
    public boolean enrolled = true;

    public ActivityEnrollEvent(String activityId, boolean enrolled) {
        this.activityId = activityId;
        this.enrolled = enrolled;
    }
}
