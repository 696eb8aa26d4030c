/*
 * Serializable payment-order response. Its Result holds the app, partner, prepay, nonce,
 * timestamp, package and signature values of a payment request, all kept as strings.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.io.Serializable;

public class WXPayResp extends BaseResultModel implements Serializable {
    public Result result;

    public static class Result implements Serializable {
        public String appid = "";
        public String partnerid = "";
        public String prepayid = "";//交易单号
        public String packages = "Sign=WXPay";
        public String noncestr = "";
        public String timestamp = "";
        public String sign = "";
    }
}
