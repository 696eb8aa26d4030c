/*
 * Lists the user's submitted reports, each with a work order id, service name, content, a long
 * report time and an optional linked bill.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

/**
 * 我的报事
 */
public class MineReportResult extends BaseResultModel {
    public List<Report> result;

    /**
     * 账单状态：00 已取消，01 待确认，02 已确认
     */
    public @interface BILL_STATUS {
    }

    public static class Report implements Serializable {
        public String workorderId;
        public String serviceName;
        public String content;
        /**
         * A long, unlike the text timestamps of several other models here.
         */
        public long reportDate;
        // 有账单时大于 0
        public int chargeId;
        @BILL_STATUS
        public String chargeStatus;
    }
}
