/*
 * Carries a topic id, its new praised flag and a praise count, all passed to the constructor.
 */
package com.velriria.horoyoffice.event;

/***************************************************************************
 * 说明：话题点赞事件
 ***************************************************************************/

public class TopicPraiseEvent {
    public int topicId;
    public boolean praised = true;
    /**
     * Stored as given; nothing here adjusts it when praised changes.
     */
    public int praiseCount;

    public TopicPraiseEvent(int topicId, boolean praised, int praiseCount) {
        this.topicId = topicId;
        this.praised = praised;
        this.praiseCount = praiseCount;
    }
}
