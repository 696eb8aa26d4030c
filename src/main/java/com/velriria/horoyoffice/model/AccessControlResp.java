/*
 * Response body whose result holds a pass code and its expiry, both strings that start empty
 * rather than null.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

/**
 * Description: 门禁返回结果
 */
public class AccessControlResp extends BaseResultModel {
    public Result result;
    public static class Result {
        public String passCode = "";
        public String expire = "";
    }
}
