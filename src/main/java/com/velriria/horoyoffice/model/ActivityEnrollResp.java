/*
 * Response body for an enrolment whose result holds a single status string, empty until it is set.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

/**
 * Description:活动报名返回结果
 */
public class ActivityEnrollResp extends BaseResultModel {
    public Result result;

    public static class Result {
        public String status = "";
    }
}
