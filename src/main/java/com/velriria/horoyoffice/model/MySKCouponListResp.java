/*
 * Describes a coupon list reply: each Model carries price, amount, title, image, validity and
 * three status codes. UseStatus, Status and CommentStatus hold the codes those fields are compared
 * against. The annotations on the fields only mark which set applies; the compiler does not check
 * the values.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

/**
 * 优惠券列表model
 */
public class MySKCouponListResp extends BaseResultModel {
    public List<Model> result;

    /**
     * Static nested; all String fields start empty and the numeric ones at zero.
     */
    public static class Model {
        public String id = "";
        public String orderId = "";
        /**
         * Prices are doubles, so arithmetic on them is not exact.
         */
        public double originalPrice;// 原价
        public double deductibleAmount;// 可折扣金额
        public String title = "";
        public String courtesyCardImg = ""; // 优惠券图片url
        /**
         * Start and end of use are numeric timestamps, unlike the string codes below.
         */
        public long startTime; // 使用开始时间
        public long endTime; // 使用截至时间

        /**
         * @see SKCouponListResp.CouponType
         */
        @SKCouponListResp.CouponType
        public String courtesyCardType = "";
        /**
         * @see Status
         */
        @Status
        public String status = ""; //状态(未生效/生效/过期)
        /**
         * @see UseStatus
         */
        @UseStatus
        public String isUse = "";//优惠券使用状态(未使用/已使用)
        /**
         * @see CommentStatus
         */
        @CommentStatus
        public String commentStatus = "";//订单评论状态(未评论/已评论)
    }

    /**
     * An annotation used only to hold String constants; it has no elements, so it restricts
     * nothing at compile time.
     */
    public @interface UseStatus {
        /**
         * 未使用
         */
        String noUse = "1";
        /**
         * 已使用
         */
        String used = "2";
    }

    /**
     * Codes are single digits held as text, e.g. "2" for in effect; the two-digit "02" used by
     * PassInfo would not match.
     */
    public @interface Status {
        /**
         * 未生效
         */
        String noEffect = "1";
        /**
         * 生效
         */
        String effect = "2";
        /**
         * 过期
         */
        String overdue = "3";
    }

    /**
     * Same one-digit text codes as the other sets, so "1" means a different thing in each set.
     */
    public @interface CommentStatus {
        /**
         * 未评论
         */
        String noComment = "1";
        /**
         * 已评论
         */
        String commented = "2";
    }
}
