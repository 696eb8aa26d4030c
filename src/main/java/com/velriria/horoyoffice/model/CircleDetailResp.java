/*
 * Response body wrapping one CircleInfo.Circle as its result.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

/**
 * Description: 圈子详情
 */
public class CircleDetailResp extends BaseResultModel {
    public CircleInfo.Circle result;
}
