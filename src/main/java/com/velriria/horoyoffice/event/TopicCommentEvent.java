/*
 * Carries the id of the topic that received a comment, set by the single constructor.
 */
package com.velriria.horoyoffice.event;

/***************************************************************************
 * 说明：话题评论事件
 ***************************************************************************/

public class TopicCommentEvent {
    public int topicId;

    public TopicCommentEvent(int topicId) {
        this.topicId = topicId;
    }
}
