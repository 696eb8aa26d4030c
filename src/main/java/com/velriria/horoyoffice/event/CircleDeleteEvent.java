/*
 * Carries the id of a deleted circle in one public field set at construction.
 */
package com.velriria.horoyoffice.event;

/***************************************************************************
 * 说明：圈子删除事件
 ***************************************************************************/

public class CircleDeleteEvent {
    public int circleId;

    public CircleDeleteEvent(int circleId) {
        this.circleId = circleId;
    }
}
