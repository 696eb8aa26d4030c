/*
 * Comment on a topic with its replies nested in hryofficeTopicComments; a copy can be made through
 * clone.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.util.StringUtils;

import java.util.List;

public class CircleTopicComment implements Cloneable {
    public int commentId;
    public String fromUserName = "";
    public String fromUserImg = "";
    public String toUserName = "";
    public String toUserImg = "";
    public String content = "";
    public long createDate;// 时间戳
    public int floor;
    public int fromUserId;
    public int toUserId;
    public int topicId;
    public int parentCommentId;// 为随初始，为二级回复指定
    public int likesCount;
    /**
     * True only when likeStatus is exactly "1"; null, blank and "0" all give false.
     */
    public boolean isBelaud() { return !StringUtils.isBlank(likeStatus) && likeStatus.equals("1"); }
    public String likeStatus;// 是否点赞状态，值 0：未点赞，1：已点赞
    public List<CircleTopicComment> hryofficeTopicComments;

    @Override
    public CircleTopicComment clone() throws CloneNotSupportedException {
        return (CircleTopicComment) super.clone();
    }
}
