/*
 * Response body holding a list of FuncCategoryModel entries behind a private field with a getter
 * and setter.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class FuncCategoryResult extends BaseResultModel {

    private List<FuncCategoryModel> result;

    public List<FuncCategoryModel> getResult() {
        return result;
    }

    public void setResult(List<FuncCategoryModel> result) {
        this.result = result;
    }

}
