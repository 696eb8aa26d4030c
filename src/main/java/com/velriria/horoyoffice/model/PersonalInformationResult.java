/*
 * Wraps the base result with one PersonalInformationModel, null until set through setResult.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class PersonalInformationResult extends BaseResultModel {

    private PersonalInformationModel result;

    public PersonalInformationModel getResult() {
        return result;
    }

    public void setResult(PersonalInformationModel result) {
        this.result = result;
    }
}
