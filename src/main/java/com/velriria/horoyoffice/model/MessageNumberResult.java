/*
 * Wraps the base result with counts of messages, items without comments and work order charges.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class MessageNumberResult extends BaseResultModel {

    /**
     * 返回数据结构
     * @see Result
     */
    public Result result;

    public static class Result {
        /**
         * Counts start at 0, so a missing value reads as zero.
         */
        public int msgCount = 0;
        public int nocommentCount = 0;
        public int workOrderChargeCount = 0;
    }
}
