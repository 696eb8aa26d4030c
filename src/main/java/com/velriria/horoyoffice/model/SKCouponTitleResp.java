/*
 * Lists configuration entries, each with a configCode drawn from ConfigCode and a display name.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class SKCouponTitleResp extends BaseResultModel {
    public List<Model> result;

    public static class Model {
        /**
         * @see ConfigCode
         */
        @ConfigCode
        public String configCode = "";
        public String configName = "";
    }

    /**
     * The codes are the strings "1" and "2", compared by value against configCode.
     */
    public @interface ConfigCode {
        //1-品质购，2-秒杀
        String Shopping = "1";
        String SKCoupon = "2";
    }
}
