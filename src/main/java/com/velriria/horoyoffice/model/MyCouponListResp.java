/*
 * Describes a voucher list reply: result holds a Result, whose results list holds Coupon entries.
 * Each Coupon carries amounts, validity timestamps, images, status and delivery details. Readers
 * must go two levels deep and check each level for null.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

/**
 * 代金券列表
 */
public class MyCouponListResp extends BaseResultModel {

    /**
     * Null until filled; the coupons sit one level deeper in results.
     */
    public Result result;

    public static class Result {
        public List<Coupon> results;
    }

    public static class Coupon {
        public int id;
        public String couponCode = "";// 代金券标识码
        public String couponName = "";// 代金券名称
        /**
         * Starts at 1 rather than 0 when no type is given.
         */
        public int couponType = 1;// 代金券类型
        public int settlementType;// 结算类型
        /**
         * Money is held as double, so sums of values like 0.1 and 0.2 are not exact; round before
         * display.
         */
        public double couponAmount;// 券面值
        public double couponDiscount = 0d;// 抵扣金额
        public String qrCodeUri = "";// 二维码uri
        public List<String> arrayImages;// 图片url列表
        public String instruction = "";// 使用说明
        public int status;// 状态
        /**
         * Validity start and end and the delivery time are numbers, not formatted text.
         */
        public long couponStartTimeStamp;// 代金券有效期起始时间戳
        public long couponEndTimeStamp;// 代金券有效期截止时间戳
        public long deliverTimeStamp;// 领取时间戳
        /**
         * 评论状态
         */
        public int commentStatus = -1;
        public String deliverAddress = "";// 优惠券配送地址
        public String contactMobile = ""; // 配送联系电话
        public String semtMerchantName = "";// 配送商户名称
        public String semtMerchantAddress = "";// 配送商户地址
        public String projectCode = "";// 所属项目

    }
}
