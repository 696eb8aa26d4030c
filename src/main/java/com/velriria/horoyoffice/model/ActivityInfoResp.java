/*
 * Response body wrapping one ActivityDetailModel as its result.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

/**
 * Description:活动详情
 */
public class ActivityInfoResp extends BaseResultModel {
    public ActivityDetailModel result;
}
