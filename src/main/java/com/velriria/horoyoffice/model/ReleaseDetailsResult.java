/*
 * Returns the detail of one item release pass: house name, pass date, comma separated image
 * addresses and the goods list, each entry a name with an int count.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

/**
 * 物品放行条详情
 */
public class ReleaseDetailsResult extends BaseResultModel {
    public ReleaseDetailsInfo result;

    public ReleaseDetailsInfo getResult() {
        return result;
    }

    public static class ReleaseDetailsInfo {
        public String houseName;
        // yyyy-MM-dd HH:mm:ss
        public String passDate;
        // 逗号分隔的图片地址
        public String passImage;
        /**
         * One entry per goods line; a total count means summing passGoodsCount over all of them.
         */
        public List<ReleaseDetails> goods;

        public String getHouseName() {
            return houseName;
        }

        public String getPassDate() {
            return passDate;
        }

        public String getPassImage() {
            return passImage;
        }

        public List<ReleaseDetails> getGoods() {
            return goods;
        }
    }

    public static class ReleaseDetails {
        public String passGoodsName;
        /**
         * An int, so counts across entries add up without parsing.
         */
        public int passGoodsCount;

        public String getPassGoodsName() {
            return passGoodsName;
        }

        public int getPassGoodsCount() {
            return passGoodsCount;
        }
    }
}
