/*
 * Response whose payload pairs an image URL with a link URL for the next welfare entry.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class WelfareNextResp extends BaseResultModel {
    public WelfareNextModel result;

    public static class WelfareNextModel {
        public String imgUrl = "";        //图片链接，用于直接展示
        public String linkUrl = "";       //h5链接，点击图片跳转
    }
}
