/*
 * Wraps the base result with a page of print orders: a total plus a list of Model entries. Model
 * turns its private color and paper fields into display text.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

/**
 * 我的打印订单
 */
public class PrintingListResp extends BaseResultModel {

    public Result result;

    public static class Result {
        /**
         * The total is text, so parse it before doing arithmetic.
         */
        public String total = "";
        public List<Model> data;
    }


    public static class Model implements Serializable {
        public String totalAmount = "";// 打印费用
        public String clientIp = "";// 打印IP 地址
        public String pageCount = "";// 打印张数
        public String copyCount = "";// 打印份数
        public long completetime;// 完成时间

        /**
         * Private and not read directly; they are reached only through the two methods below.
         */
        private String fpageSize = ""; // 纸张尺寸
        private String colorType = ""; // 彩色 ？ 黑白

        /**
         * 是否彩印
         */
        public String isColorPrint() {
            // Matches "Color" exactly, with case; "color", "" or null all give 否.
            return "Color".equals(colorType) ? "是" : "否";
        }

        /**
         * 返回纸张大小
         */
        public String getPageSize() {
            // "Other" in any case gives 其它; any other value, such as "A4", comes back unchanged,
            // and null comes back as null.
            return "Other".equalsIgnoreCase(fpageSize) ? "其它" : fpageSize;
        }

    }

}
