/*
 * Response body whose result is a single CarResp.Car record.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

/**
 * Description: 车辆详情 && 车辆充值
 */
public class CarDetailResp extends BaseResultModel {
    public CarResp.Car result;
}
