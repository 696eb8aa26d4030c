/*
 * Carries one ShareObjModel as the payload of a BaseResultModel response, through a getter and
 * setter.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class ShareObjResult extends BaseResultModel {

    private ShareObjModel result;

    public ShareObjModel getResult() {
        return result;
    }

    public void setResult(ShareObjModel result) {
        this.result = result;
    }

}
