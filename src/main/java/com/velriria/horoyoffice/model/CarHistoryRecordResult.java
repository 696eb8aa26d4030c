/*
 * Response body wrapping one CarHistoryRecordModel as its result, with a plain getter and setter.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class CarHistoryRecordResult extends BaseResultModel {

    private CarHistoryRecordModel result;

    public CarHistoryRecordModel getResult() {
        return result;
    }

    public void setResult(CarHistoryRecordModel result) {
        this.result = result;
    }
}
