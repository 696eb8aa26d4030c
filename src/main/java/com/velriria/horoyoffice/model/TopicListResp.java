/*
 * Response whose payload is a list of circle topics.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class TopicListResp extends BaseResultModel {
    public List<CircleInfo.Topic> result;
}
