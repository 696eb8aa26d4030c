/*
 * Response body wrapping one CarRechargePaymentModel as its result, read and set through a getter
 * and setter.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class CarRechargePaymentResult extends BaseResultModel {

    private CarRechargePaymentModel result;

    public CarRechargePaymentModel getResult() {
        return result;
    }

    public void setResult(CarRechargePaymentModel result) {
        this.result = result;
    }
}
