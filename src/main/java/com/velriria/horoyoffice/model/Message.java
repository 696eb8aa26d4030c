/*
 * Represents one message with its author, circle, content, likers and topic details. Two helpers
 * turn the topic type and status codes into yes or no checks.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.util.StringUtils;

import java.util.List;

/**
 * 一条消息
 */
public class Message {
    public String userHeadImg = "";
    public String userName = "";
    public long createDate;
    public int circleId;
    public String circleName = "";
    public String content = "";
    /**
     * Null when no likes were given; PraiseUser entries carry only name and id.
     */
    public List<PraiseUser> belauds;// 点赞人集合
    public int topicId;// 话题id
    public String topicContent = "";// 话题内容
    public String topicType = "";// 话题类型 ：00:精选，01:说说
    public String status = "";// 话题状态 ：01:待审核，02:通过，03:拒绝，00:删除
    public String reason = "";// 拒绝原因
    public int toCommentId;// 评论Id
    public int userId ;// 用户Id

    public static class PraiseUser {
        public String userName = "";
        public int userId;
    }

    /**
     * Returns true only for type "01"; a blank type gives false before equals is reached, and "00"
     * also gives false.
     */
    public boolean isSaySayTopic() {
        return !StringUtils.isBlank(topicType) && topicType.equals("01");
    }

    /**
     * True only when status is exactly "00"; "01", "02", "03" or blank all give false.
     */
    public boolean isTopicDeleted() {
        return !StringUtils.isBlank(status) && status.equals("00");
    }
}
