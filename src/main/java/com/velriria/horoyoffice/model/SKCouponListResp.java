/*
 * Lists seckill sessions, each with its status, timing values and the coupons it offers. Code sets
 * for status, coupon type, hot label and take status are nested annotation types. Fields marked
 * with them hold those codes, but the annotations declare no retention policy, so the values are
 * not checked at runtime.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class SKCouponListResp extends BaseResultModel {
    public List<SecKillModel> result;

    /**
     * One session. killDetail holds its coupons and is null until assigned.
     */
    public static class SecKillModel {
        public String id = "";
        public String actName = "";
        public String actLabel = "";
        @Status
        public String actStatus = "";
        public long openTime;
        public long distanceOpenTime;
        public long distanceEndTime;
        public List<CouponModel> killDetail;
    }

    public static class CouponModel {
        public String id = "";
        public String secondKillId = "";
        public String actObjectId = "";
        public String title = "";
        public String info = "";
        /**
         * @see CouponType
         */
        @CouponType
        public String courtesyCardType = "";
        public double originalPrice;
        public double secKillPrice;
        public double deductibleAmount;
        public int laveNnum;// 剩余数量
        /**
         * @see HotStatus
         */
        @HotStatus
        public String isHotLabel = "";
        public float serviceScore;
        public List<Image> imgList;
        public String courtesyCardImg = "";
        /**
         * @see TakeStatus
         */
        @TakeStatus
        public String takeStatus = "";
    }

    public static class Image {
        public String natrualPath = "";
    }

    /**
     * takeStatus in both CouponModel and SKCouponInfoResp.Result takes these codes, but
     * SKCouponInfoResp leaves it null rather than empty until it is set.
     */
    public @interface TakeStatus {
        // 1-未领取 2-已领取
        String noTake = "1";
        String taked = "2";
    }

    public @interface Status {
        //业务状态: 1-未开始 2-进行中 3-已结束
        String toStart = "1";
        String onGoing = "2";
        String end = "3";
    }

    /**
     * These codes are alphanumeric rather than numeric, and
     * SKCouponInfoResp.Result.courtesyCardType uses the same set.
     */
    public @interface CouponType {
        //优惠券类型，CCT002代表折扣，CCT001代表抵扣
        String discount = "CCT002";
        String deduction = "CCT001";
    }

    public @interface HotStatus {
        // 热门标签: 0无标签 1热门
        String normal = "0";
        String hot = "1";
    }
}
