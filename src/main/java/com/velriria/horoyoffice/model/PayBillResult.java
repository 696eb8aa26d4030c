/*
 * Wraps the base result with one PayBillModel, null until set through setResult.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class PayBillResult extends BaseResultModel {

    private PayBillModel result;

    public PayBillModel getResult() {
        return result;
    }

    public void setResult(PayBillModel result) {
        this.result = result;
    }
}
