/*
 * Response body holding a list of EventRegistrationModel entries, reachable as a public field and
 * through a getter and setter.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class EventRegistrationResult extends BaseResultModel {
    public List<EventRegistrationModel> result;

    public List<EventRegistrationModel> getResult() {
        return result;
    }

    public void setResult(List<EventRegistrationModel> result) {
        this.result = result;
    }
}
