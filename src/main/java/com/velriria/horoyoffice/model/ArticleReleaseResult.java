/*
 * Holds a parsed list of item release passes, each with an int pass id, its date as text, the
 * house name and a status code.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

/**
 * 物品放行条列表
 */
public class ArticleReleaseResult extends BaseResultModel {
    public List<ArticleRelease> result;

    public List<ArticleRelease> getResult() {
        return result;
    }

    public static class ArticleRelease implements Serializable {
        /**
         * An int here, while every pass call in HttpApi takes passId as a String, so callers
         * convert it with String.valueOf first.
         */
        public int passId;
        // yyyy-MM-dd HH:mm:ss
        public String passDate;
        public String houseName;
        // 02 可使用
        public String status;

        public int getPassId() {
            return passId;
        }

        public String getPassDate() {
            return passDate;
        }
    }
}
