/*
 * Wraps the base result with a list of MineCompanyModel entries, null until set through setResult.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class MineCompanyResult extends BaseResultModel {

    // 公司列表
    private List<MineCompanyModel> result;

    public List<MineCompanyModel> getResult() {
        return result;
    }

    public void setResult(List<MineCompanyModel> result) {
        this.result = result;
    }
}
