/*
 * Wraps the base result with a list of MineHouseListModel entries, null until set through
 * setResult.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class MineHouseListResult extends BaseResultModel {

    private List<MineHouseListModel> result;

    public List<MineHouseListModel> getResult() {
        return result;
    }

    public void setResult(List<MineHouseListModel> result) {
        this.result = result;
    }
}
