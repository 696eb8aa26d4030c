/*
 * Response body holding a list of ActivityDetailModel entries behind a private field with a getter
 * and setter.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class FeaturedEventResult extends BaseResultModel {

    /**
     * Fixed serial id, so serialized forms still match this class after edits to it, as long as
     * this value stays the same.
     */
    private static final long serialVersionUID = 882124178173260431L;

    private List<ActivityDetailModel> result;

    public List<ActivityDetailModel> getResult() {
        return result;
    }

    public void setResult(List<ActivityDetailModel> result) {
        this.result = result;
    }

}
