/*
 * Response for claiming welfare. Result carries the activity id, a reminder flag, success texts,
 * the configured coupons, tips, the wait until the next activity and the coupon centre URL.
 * Coupons sit one level deeper, in CouponResult.results. Each Coupon holds ids, availability
 * flags, stock, merchant data, amounts, images and a start timestamp.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

/**
 * 领取福利返回
 */

public class WelfareResp extends BaseResultModel {

    public Result result;

    public static class Result {
        public int welfareActivityId = 0;
        public int isRemind;             //1：需要弹出提醒设置弹框;  0：不需要
        public String title = "";        //领取福利成功之后展示的文案说明
        public String subTitle = "";     //领取福利成功之后展示的文案说明
        public CouponResult coupons;     //配置的福利券信息
        public List<Tip> tips;           //小tips内容列表
        /**
         * Counted in milliseconds, so 90000 means the next activity opens in 90 seconds.
         */
        public long distanceTime;        //下期福利活动可领取的时间距离当前时间毫秒数
        public String couponCenterUrl = ""; //优惠券中心url
    }

    public static class CouponResult {
        public List<Coupon> results;
    }

    public static class Tip{
        public String iconUrl = "";            //图标或图片url
        public String text = "";               //tips文字
        /**
         * Tip has the only constructor with arguments among these classes, so it has no
         * no-argument constructor.
         */
        public Tip(String iconUrl,String text){
            this.iconUrl = iconUrl;
            this.text = text;
        }
    }

    public static class Coupon {
        public int couponId;                //劵id
        public int optimizedId;
        public int couponType;              //券类型
        public int settlementType;          //是否可线上支付 0否 1是
        public int takeStatus;              //是否可领取 0否 1是
        public int currentSurplus;          //目前剩余数量
        /**
         * Held as an int, so only whole percentages are kept.
         */
        public int takedPercent;            //已领百分比
        public int couponRecordId;          //券记录id
        public String couponCode = "";      //券编码
        public String couponName = "";      //优惠券名称
        public String merchantCode = "";    //商家code
        public String merchantName = "";    //商家名称
        public String merchantLogo = "";    //商家logo
        public String instruction = "";     //使用说明
        public double couponAmount;
        public String deliverAddress = "";  //配送地址
        public double couponDiscount;
        public double couponOldAmount;
        public String welfareActivityCode = "";   //规则code
        public String welfareActivityName = "";   //规则name
        public List<String> images;
        public long couponStartTimeStamp;   //有效期开始时间时间戳（毫秒）
    }
}
