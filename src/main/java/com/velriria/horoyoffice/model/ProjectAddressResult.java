/*
 * Carries a list of ProjectAddress entries as the payload of a BaseResultModel response, read and
 * replaced through getResult and setResult.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class ProjectAddressResult extends BaseResultModel {

    private List<ProjectAddress> result;

    public List<ProjectAddress> getResult() {
        return result;
    }

    public void setResult(List<ProjectAddress> result) {
        this.result = result;
    }

}
