/*
 * Models recharge records with car number, item, fees, order numbers, payment platform and invoice
 * status. PAY_TYPE and TAX_STATUS hold the String codes for payPlatform and status, and
 * getPayTypeStr maps a PAY_TYPE code to a display name.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.util.StringUtils;

import java.util.List;

public class RechargeRecordResp extends BaseResultModel {
    public Result result;

    public static class Result {
        public List<Record> results;
    }

    public static class Record {
        public String carNo = "";
        public String goodName = "";
        public String serviceTime = "";
        public double serviceFee;
        public long newEndTime;
        public long payEndTime;
        public double payAmount;
        public String orderNo = "";
        public String payOrderNo = "";
        @PAY_TYPE
        public String payPlatform = "";
        @TAX_STATUS
        public String status;
        public int id;
        public int invoiceLogId;

        /**
         * Maps payPlatform to a name. For example, "02" gives 微信支付, and an unknown code such as
         * "04" matches no case and returns the empty string.
         */
        public String getPayTypeStr(){
            String payTypeStr = "";
            // A switch on a null String throws NullPointerException, so values that the blank
            // check catches return early and never reach the switch.
            if (StringUtils.isBlank(payPlatform)) {
                return payTypeStr;
            }
            switch (payPlatform) {
                case PAY_TYPE.ALIPAY:
                    payTypeStr = "支付宝";
                    break;
                case PAY_TYPE.WXPAY:
                    payTypeStr = "微信支付";
                    break;
                case PAY_TYPE.MINSEHNG_BANK:
                    payTypeStr = "民生银行";
                    break;
            }
            return payTypeStr;
        }
    }

    public @interface TAX_STATUS {
        String DONE = "02";
        String DOING = "01";
        String NOT = null;
    }

    public @interface PAY_TYPE {
        String ALIPAY = "01";
        String WXPAY = "02";
        String MINSEHNG_BANK = "03";
    }
}
