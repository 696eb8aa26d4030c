/*
 * Carries one GenerateQRcodeModel as the payload of a BaseResultModel response, through a getter
 * and setter.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class QRResult extends BaseResultModel {

    private GenerateQRcodeModel result;

    public GenerateQRcodeModel getResult() {
        return result;
    }

    public void setResult(GenerateQRcodeModel result) {
        this.result = result;
    }
}
