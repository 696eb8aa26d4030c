/*
 * Wraps the base result with a list of Message items.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

/**
 * 我的消息列表
 */
public class MessageListResp extends BaseResultModel {

    public List<Message> result;

}
