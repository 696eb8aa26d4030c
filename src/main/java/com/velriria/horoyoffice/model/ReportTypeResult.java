/*
 * Carries a list of ServiceTypeModel entries as the payload of a BaseResultModel response, through
 * a getter and setter.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class ReportTypeResult extends BaseResultModel {

    private List<ServiceTypeModel> result;

    public List<ServiceTypeModel> getResult() {
        return result;
    }

    public void setResult(List<ServiceTypeModel> result) {
        this.result = result;
    }
}
