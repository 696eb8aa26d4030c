/*
 * Carries one ProjectDisplayList as the payload of a BaseResultModel response, exposed through a
 * getter and setter pair.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class ProjectDisplayResult extends BaseResultModel {

    /**
     * Pins the version id that Java serialization records for this class.
     */
    private static final long serialVersionUID = 882124178173260431L;

    private ProjectDisplayList result;

    public ProjectDisplayList getResult() {
        return result;
    }

    public void setResult(ProjectDisplayList result) {
        this.result = result;
    }
}
