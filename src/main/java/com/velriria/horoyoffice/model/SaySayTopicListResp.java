/*
 * Wraps a list of CircleInfo.Topic entries inside a nested Result payload.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class SaySayTopicListResp extends BaseResultModel {
    public Result result;

    public static class Result {
        public List<CircleInfo.Topic> list;
    }
}
