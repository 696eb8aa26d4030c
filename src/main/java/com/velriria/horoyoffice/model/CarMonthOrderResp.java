/*
 * Response body for a car payment order: result pairs the order's number, name and total fee, all
 * strings, with an array of allowed payment channel codes.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoyoffice.util.PayUtil;
import com.velriria.horoysdk.framework.model.BaseResultModel;

/**
 * Description: 车辆充值
 */
public class CarMonthOrderResp extends BaseResultModel {
    public Result result;
    public static class Result {
        public Order order;
        @PayUtil.PayChannel public String[] paymentChannel;
    }

    public static class Order {
        public String orderNo = "";
        public String goodName = "";
        public String totalFee = "";
    }
}
