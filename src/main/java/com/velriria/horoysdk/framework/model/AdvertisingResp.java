/*
 * Carries a server reply whose result gives a display format code, a display URL and a list of
 * banners, each holding an id, an image URL and a link.
 */
package com.velriria.horoysdk.framework.model;

import java.util.List;

public class AdvertisingResp extends BaseResultModel {
    public Result result;
    public static class Result {
        @Format
        public String displayFormat = "";
        public String displayUrl = "";
        public List<Banner> bannerList;
    }
    public @interface Format {
        //展示形式 web类型
        String WEB = "01";
        //展示形式 banner类型
        String BANNER = "02";
    }

    public static class Banner {
        public String id = "";
        public String imgUrl = "";
        public String href = "";
    }
}
