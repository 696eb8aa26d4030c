/*
 * Holds one reply message: sender, topic and circle ids, display text that starts empty, and a
 * long date.
 */
package com.velriria.horoyoffice.model;

public class ReplyMsg {
    public int id;
    public int fromUserId;
    public int topicId;
    public int circleId;
    public String fromUserAvatarUrl = "";
    public String fromUserName = "";
    public String circleName = "";
    public String content = "";
    public String beReplyContent = "";
    public long date;
}
