/*
 * Carries a topic id, its new collected flag and a topic type, all taken from the constructor.
 */
package com.velriria.horoyoffice.event;

public class TopicCollectEvent {
    public int topicId;
    public boolean collected = false;
    public int type = 1;//话题类型 1,常规话题  2,品质生活话题

    public TopicCollectEvent(int topicId, boolean collected,int type) {
        this.topicId = topicId;
        this.collected = collected;
        this.type=type;
    }
}
