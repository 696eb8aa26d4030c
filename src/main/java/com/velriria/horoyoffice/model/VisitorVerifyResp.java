/*
 * Response for a visitor verification, carrying an agreement URL and the pass info.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class VisitorVerifyResp extends BaseResultModel {
    public Result result;

    public static class Result {
        public String agreementUrl = "";
        public PassInfo passInfo;
    }
}
