/*
 * Response body whose result carries a boolean status together with a pass code and an expiry
 * string.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

/**
 * Description:派梯结果
 */
public class DispatchEvevatorResp extends BaseResultModel {
    public Result result;

    public static class Result {
        public boolean status;
        public String passCode = "";
        public String expire = "";
    }
}
