/*
 * Reports a circle id and its new concerned state, optionally with a notify flag; muted and hidden
 * stay false unless assigned after construction.
 */
package com.velriria.horoyoffice.event;

/***************************************************************************
 * 说明：圈子关注或取消关注事件
 ***************************************************************************/

public class CircleConcernEvent {
    public int circleId;
    public boolean concerned;
    public boolean notify;

    public boolean muted = false;
    public boolean hidden = false;

    /**
     * Leaves notify false, the same as passing false to the three-argument constructor.
     */
    public CircleConcernEvent(int circleId, boolean concerned) {
        this.circleId = circleId;
        this.concerned = concerned;
    }

    public CircleConcernEvent(int circleId, boolean concerned, boolean notify) {
        this.circleId = circleId;
        this.concerned = concerned;
        this.notify = notify;
    }
}
