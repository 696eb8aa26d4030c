/*
 * Carries a publish type and the circle id for a newly created topic; the constructor takes the
 * publish type first.
 */
package com.velriria.horoyoffice.event;

/***************************************************************************
 * 说明：话题创建成功事件
 ***************************************************************************/

public class TopicCreateEvent {
    public int publishType = 1;
    public int circleId;

    public TopicCreateEvent(int publishType, int circleId) {
        this.publishType = publishType;
        this.circleId = circleId;
    }
}
