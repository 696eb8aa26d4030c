/*
 * Response body whose result carries an explanation text and two day-rate amounts, whole and half,
 * both held as doubles.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

/**
 * Description: 说明
 */
public class ACApplyExplainResp extends BaseResultModel {
    public Result result;
    public static class Result {
        public String explain = "";
        public double whole;// 每天的费用
        public double half;
    }
}
