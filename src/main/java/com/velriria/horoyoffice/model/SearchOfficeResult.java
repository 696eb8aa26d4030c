/*
 * Carries a list of SearchOfficeModel entries as the payload of a BaseResultModel response,
 * through a getter and setter.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class SearchOfficeResult extends BaseResultModel {
    private List<SearchOfficeModel> result;

    public List<SearchOfficeModel> getResult() {
        return result;
    }

    public void setResult(List<SearchOfficeModel> result) {
        this.result = result;
    }
}
