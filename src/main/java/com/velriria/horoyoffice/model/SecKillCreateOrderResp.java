/*
 * Returns a created seckill order: the order's id, code, description and fee, nested under
 * orderInfo.subscribes, plus the payment channels allowed for it.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoyoffice.util.PayUtil;
import com.velriria.horoysdk.framework.model.BaseResultModel;

public class SecKillCreateOrderResp extends BaseResultModel {
    public Result result;

    /**
     * paymentChannel holds PayUtil.PayChannel codes and is null until assigned.
     */
    public static class Result {
        public OrderInfo orderInfo;
        /**
         * @see PayUtil.PayChannel
         */
        @PayUtil.PayChannel
        public String[] paymentChannel;
    }

    public static class OrderInfo {
        public Subscribes subscribes;
    }

    public static class Subscribes {
        public String id = "";
        public String subscribeCode = "";
        public String description = "";
        public double orderFee;
    }
}
