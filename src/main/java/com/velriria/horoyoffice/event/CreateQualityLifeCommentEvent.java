/*
 * Carries an enabled flag and the id of the list entry to refresh, both set together.
 */
package com.velriria.horoyoffice.event;

/**
 * 品质生活订单评论,刷新列表
 */

public class CreateQualityLifeCommentEvent {

    private boolean enabled;

    //标记刷新列表那一项
    public int id;

    public CreateQualityLifeCommentEvent(boolean enabled, int id) {
        this.enabled = enabled;
        this.id = id;
    }
}
