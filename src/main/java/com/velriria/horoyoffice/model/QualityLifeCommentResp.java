/*
 * Lists comments on a quality-life item, each with an avatar, text, a quality flag, images and a
 * long date.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class QualityLifeCommentResp extends BaseResultModel {
    public List<QualityLifeComment> commentList;

    public static class QualityLifeComment {
        /**
         * Text fields start as empty strings, while imageList has no initializer and is null until
         * assigned.
         */
        public String avatarUrl = "";
        public String content = "";
        public boolean isQuality;
        public List<String> imageList;
        public long date;
    }
}
