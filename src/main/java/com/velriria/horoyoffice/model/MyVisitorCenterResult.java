/*
 * Wraps the base result with a VisitorModel, reachable both as a public field and through
 * getResult.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class MyVisitorCenterResult extends BaseResultModel {

    public VisitorModel result;

    public VisitorModel getResult() {
        return result;
    }

    public void setResult(VisitorModel result) {
        this.result = result;
    }
}
