/*
 * Lists comments on seckill coupons, each with the user name and image, text, image paths, product
 * and SKU names, a creation time and an anonymity flag. The Incognito constants give the string
 * codes that isIncognito takes.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class SKCouponCommentListResp extends BaseResultModel {
    public Result result;

    public static class Result {
        public List<Model> appraisal;
    }

    public static class Model {
        public String id = "";
        public String userName = "";
        public String evaluationContent = "";
        public String userImage = "";
        public List<Image> img;
        public String productName = "";
        public String skuName = "";
        public long createTime;
        /**
         * @see Incognito
         */
        @Incognito
        public String isIncognito = "";// 0:非匿名的，1:匿名
    }

    public static class Image {
        public String natrualPath = "";
    }

    /**
     * Codes are compared as strings, so an isIncognito left at its empty default equals neither
     * isTrue nor isFalse.
     */
    public @interface Incognito {
        String isTrue = "1";
        String isFalse = "0";
    }
}
