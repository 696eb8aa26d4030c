/*
 * Describes one seckill coupon: its issuing company, prices, remaining count, countdown values,
 * ratings and appraisal labels. The coupon type, activity status and take status reuse the string
 * code constants declared in SKCouponListResp.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

public class SKCouponInfoResp extends BaseResultModel {
    public Result result;

    public static class Result {
        public String id = "";
        public String title = "";
        public String info = "";
        public String companyId = "";
        public String companyName = "";
        public String addr = "";
        public String companyTel = "";
        /**
         * @see SKCouponListResp.CouponType
         */
        @SKCouponListResp.CouponType
        public String courtesyCardType = "";
        /**
         * @see SKCouponListResp.Status
         */
        @SKCouponListResp.Status
        public String actStatus = "";
        /**
         * originalPrice and deductibleAmount are doubles, so cent amounts are held with binary
         * floating-point rounding.
         */
        public double originalPrice;
        public double deductibleAmount;
        public int laveNnum;
        public String actDesc = "";
        public String comment = "";
        public long distanceOpenTime;
        public long distanceEndTime;
        public int appraiseNum;
        public float serviceScore;
        /**
         * Each entry pairs a label with a count, and the list is null until assigned.
         */
        public List<AppraisalLabel> appraisalLabel;
        /**
         * @see SKCouponListResp.TakeStatus
         */
        @SKCouponListResp.TakeStatus
        public String takeStatus;
        public String courtesyCardImg = "";
    }

    /**
     * Serializable because SecKillInfoResp.Sku, which is itself Serializable, keeps a list of
     * these labels.
     */
    public static class AppraisalLabel implements Serializable {
        public String label = "";
        public int num;
    }
}
