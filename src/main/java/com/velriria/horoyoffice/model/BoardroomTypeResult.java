/*
 * Response body holding a list of BoardroomTypeModel entries, reachable both as a public field and
 * through its accessors.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class BoardroomTypeResult extends BaseResultModel {

    public List<BoardroomTypeModel> result;

    public List<BoardroomTypeModel> getResult() {
        return result;
    }

    public void setResult(List<BoardroomTypeModel> result) {
        this.result = result;
    }
}
