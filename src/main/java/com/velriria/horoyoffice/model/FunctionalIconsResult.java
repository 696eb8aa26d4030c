/*
 * Wraps the base result with a list of FuncModel entries, which may be null when unset.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class FunctionalIconsResult extends BaseResultModel {
    private List<FuncModel> result;

    public List<FuncModel> getResult() {
        return result;
    }

    public void setResult(List<FuncModel> result) {
        this.result = result;
    }
}
