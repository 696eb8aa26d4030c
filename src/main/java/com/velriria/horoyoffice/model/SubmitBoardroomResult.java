/*
 * Response wrapper whose payload is a single meeting room record, of the same type
 * MyMeetingRoomResp uses, reached through a getter and setter.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class SubmitBoardroomResult extends BaseResultModel {
    private MyMeetingRoomResp.MeetingRoom result;

    public MyMeetingRoomResp.MeetingRoom getResult() {
        return result;
    }

    public void setResult(MyMeetingRoomResp.MeetingRoom result) {
        this.result = result;
    }
}
