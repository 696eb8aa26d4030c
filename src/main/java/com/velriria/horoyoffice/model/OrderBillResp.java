/*
 * Wraps the base result with one bill entry holding price, status, dates, content and people.
 * getBillStatusStr maps the status code to a label.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class OrderBillResp extends BaseResultModel {
    public Result result;

    public static class Result {
        public int id;
        public double tempPrice; // 订单金额
        /**
         * Marked with the BILL_STATUS annotation of MineReportResult, which records the code set
         * but does not check it.
         */
        @MineReportResult.BILL_STATUS
        public String chargeStatus = "";
        /**
         * Dates are numeric timestamps, while chargeStatus is a text code.
         */
        public long reportDate;
        public long acceptDate;
        public long finishDealDate;
        public long confirmDate;
        public String chargeContent = "";
        public int chargeId; // 账单id
        public String cancelDesc = ""; // 取消描述
        public String address = "";
        public String dealUserName = "";
        /**
         * Has no initializer, so it stays null when unset, unlike the other text fields.
         */
        public String reportUserId3;
        public String reportUserName = "";
        public String serviceName = "";

        /**
         * Maps the code to a label: "01" gives 待确认, "02" gives 已确认, "00" gives 已取消; any other
         * code, such as "03" or "", gives "". A null chargeStatus makes the switch throw
         * NullPointerException.
         */
        public String getBillStatusStr() {
            String result = "";
            switch (chargeStatus) {
                case "01":
                    result = "待确认";
                    break;
                case "02":
                    result = "已确认";
                    break;
                case "00":
                    result = "已取消";
                    break;
            }
            return result;
        }
    }
}
