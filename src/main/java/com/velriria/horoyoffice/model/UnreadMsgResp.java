/*
 * Response with unread markers for four message categories; each marker starts as an empty string
 * rather than null.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class UnreadMsgResp extends BaseResultModel {
    public UnreadMsgInfo result;

    public static class UnreadMsgInfo {
        public String isRead = "";           //最新公告
        public String isReadComment = "";    //最新评论
        public String isReadBelaud = "";     //最新点赞
        public String isReadCheck = "";      //其他消息
    }
}
