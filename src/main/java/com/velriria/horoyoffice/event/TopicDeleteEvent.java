/*
 * Carries a deleted topic's id and list type; the constructor takes the id first, then the type.
 */
package com.velriria.horoyoffice.event;

public class TopicDeleteEvent {

    /**
     * 类型:2:默认全部，3.已点评，4.未点评
     */
    public int type = 2;
    public int topicId;

    public TopicDeleteEvent(int topicId, int type) {
        this.type = type;
        this.topicId = topicId;
    }
}
