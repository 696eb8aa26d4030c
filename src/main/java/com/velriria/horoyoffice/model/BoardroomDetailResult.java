/*
 * Response body whose result pairs a list of meeting room entries with a list of unavailable
 * values kept as strings.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class BoardroomDetailResult extends BaseResultModel {
    public Result result;

    public static class Result{
        public List<BoardroomReservationModel> meetingRoomInfo;
        public List<String> unavailableData;
    }
}
