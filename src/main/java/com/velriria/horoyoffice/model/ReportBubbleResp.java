/*
 * Reports three int counters, submit, finish and evaluate, in the nested Result; each starts at
 * zero.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class ReportBubbleResp extends BaseResultModel {
    public Result result;

    public static class Result {
        public int submit = 0;
        public int finish = 0;
        public int evaluate = 0;
    }
}
