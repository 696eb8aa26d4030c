/*
 * Wraps a single QualityLifeModel as the payload of a BaseResultModel response.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class QualityLifeDetailResp extends BaseResultModel {
    public QualityLifeModel result;
}
