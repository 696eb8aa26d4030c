/*
 * Holds share content: a title, description, link and icon, each starting as an empty string.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class ShareInfoResp extends BaseResultModel {
    public Result result;

    public static class Result {
        public String title = "";
        public String desc = "";
        public String url = "";
        public String icon = "";
    }
}
