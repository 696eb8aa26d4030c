/*
 * Describes the coupons offered for a quality-life item: a coupon list, a count category in type,
 * and a link to the full coupon list.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class QualityLifeCouponResp extends BaseResultModel {
    public Result result;

    public static class Result {
        /**
         * coupons has no initializer and is null until assigned, while couponListUrl starts empty.
         */
        public List<Coupon> coupons;
        public int type;// 0-没有优惠券，1-有一个优惠券，2-有两个及以上优惠券
        public String couponListUrl = "";
    }

    public static class Coupon {
        public double couponOldAmount;
        public double couponAmount;
        public String couponName = "";
        public int couponType;// 0--随机立减，1--固定价格
    }
}
