/*
 * Response wrapper whose payload is a temporary car details model, reached through a getter and
 * setter.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class VisitorPaymentResult extends BaseResultModel {

    private TemporaryCarDetailsModel result;

    public TemporaryCarDetailsModel getResult() {
        return result;
    }

    public void setResult(TemporaryCarDetailsModel result) {
        this.result = result;
    }

}
