/*
 * Carries the id of a removed meeting-room booking in one public field set by the constructor.
 */
package com.velriria.horoyoffice.event;

/***************************************************************************
 * 说明：删除会议室预定记录(刷新页面)
 ***************************************************************************/

public class MeetingRoomCancelEvent {
    public int id;
    public MeetingRoomCancelEvent(int id){
        this.id=id;
    }
}
