/*
 * Wraps the base result with one MonthlyRechargeDetailsModel, null until set through setResult.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class MonthlyRechargeDetailsResult extends BaseResultModel {

    private MonthlyRechargeDetailsModel result;

    public MonthlyRechargeDetailsModel getResult() {
        return result;
    }

    public void setResult(MonthlyRechargeDetailsModel result) {
        this.result = result;
    }
}
