/*
 * Wraps the base result with a list of QualityLifeModel entries, the same type HomeData keeps in
 * optimized.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class PreferredCustomizationResult extends BaseResultModel {

    private List<QualityLifeModel> result;

    public List<QualityLifeModel> getResult() {
        return result;
    }

    public void setResult(List<QualityLifeModel> result) {
        this.result = result;
    }
}
