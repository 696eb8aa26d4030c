/*
 * Carries a reply whose result holds a noLimit flag, false by default, and a list of strings.
 */
package com.velriria.horoysdk.framework.model;

import java.util.List;

public class H5PayWhiteListResp extends BaseResultModel {
    public Result result;
    public static class Result {
        public boolean noLimit = false;
        public List<String> list;
    }
}
