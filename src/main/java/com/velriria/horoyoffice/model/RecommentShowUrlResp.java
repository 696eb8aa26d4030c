/*
 * Holds a single String payload that starts empty rather than null.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class RecommentShowUrlResp extends BaseResultModel {
    public String result = "";
}
