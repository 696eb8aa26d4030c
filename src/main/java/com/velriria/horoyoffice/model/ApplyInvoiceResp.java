/*
 * Response body for an invoice request; its result echoes the title, taxpayer id and email, and
 * its status starts as "01".
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

/**
 * Description:申请开发票
 */
public class ApplyInvoiceResp extends BaseResultModel {
    public Result result;

    public static class Result {
        public int id;
        public String title = "";
        public String taxpayerId = "";
        public String email = "";
        @RechargeRecordResp.TAX_STATUS public String status = "01";
    }
}
