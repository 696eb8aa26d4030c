/*
 * Response whose payload is a single circle topic.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class TopicDetailResp extends BaseResultModel {
    public CircleInfo.Topic result;
}
