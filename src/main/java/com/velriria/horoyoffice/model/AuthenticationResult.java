/*
 * Response body whose result is a list of AuthenticationProjectModel entries, read and replaced
 * through a getter and setter.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class AuthenticationResult extends BaseResultModel {

    private List<AuthenticationProjectModel> result;

    public List<AuthenticationProjectModel> getResult() {
        return result;
    }

    public void setResult(List<AuthenticationProjectModel> result) {
        this.result = result;
    }
}
