/*
 * Response body holding a list of BoardroomReservationModel entries; the field is public and also
 * has a getter and setter.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class BoardroomReservationResult extends BaseResultModel {

    public List<BoardroomReservationModel> result;

    public List<BoardroomReservationModel> getResult() {
        return result;
    }

    public void setResult(List<BoardroomReservationModel> result) {
        this.result = result;
    }
}
