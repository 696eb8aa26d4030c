/*
 * Response body whose result is a list of CircleInfo.Circle entries.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

/**
 * Description: 圈子列表
 */
public class CircleListResp extends BaseResultModel {
    public List<CircleInfo.Circle> result;
}
