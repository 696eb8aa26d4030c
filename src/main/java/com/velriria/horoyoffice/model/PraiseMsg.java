/*
 * Holds the replied-to content, the list of users who liked it and the ids. Its PraiseUser has the
 * same fields as Message.PraiseUser but is a separate type.
 */
package com.velriria.horoyoffice.model;

import java.util.List;

/**
 * 点赞信息列表
 */
public class PraiseMsg {
    public String beReplyContent = "";// 被回复内容
    public List<PraiseUser> praiseUserList;// 点赞的人
    public int id;
    public int topicId;// 话题id

    public static class PraiseUser {
        public String userName = "";
        public int userId;
    }
}
