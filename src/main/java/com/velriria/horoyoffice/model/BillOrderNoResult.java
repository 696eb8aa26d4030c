/*
 * Response body whose result is one BillOrderNoModel, exposed through a getter and setter without
 * a null check.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class BillOrderNoResult extends BaseResultModel {

    private BillOrderNoModel result;

    public BillOrderNoModel getResult() {
        return result;
    }

    public void setResult(BillOrderNoModel result) {
        this.result = result;
    }






}
