/*
 * Carries a reply listing image ads, each with an id, image URL, link, start and end times, and a
 * local save path.
 */
package com.velriria.horoysdk.framework.model;

import java.util.List;

public class StartAdResp extends BaseResultModel {
    public Result result;
    public static class Result {
        public List<ImageAd> imgList;
    }

    public static class ImageAd {
        public String id = "";
        public String imgUrl = "";
        public long startTime;
        public long endTime;
        public String href = "";
        public String fileSavePath = "";
    }
}
