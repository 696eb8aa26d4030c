/*
 * Response carrying a list of circle topic comments on top of the base result fields.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class TopicCommentListResp extends BaseResultModel{
    public List<CircleTopicComment> result;

}
