/*
 * Response body whose result is a single code string, empty until it is set.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

/**
 * Description: 车辆有效期验证
 */
public class CarValidCodeResp extends BaseResultModel {
    public String result = "";// 01新车，02未邀约到期，03邀约到期，04前车已邀
}
