/*
 * Wraps the base result with a list of ParkingPaymentModel entries, null until set through
 * setResult.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class ParkingPaymentResult extends BaseResultModel {

    private List<ParkingPaymentModel> result;

    public List<ParkingPaymentModel> getResult() {
        return result;
    }

    public void setResult(List<ParkingPaymentModel> result) {
        this.result = result;
    }
}
