/*
 * One step of a work order's handling history: notes, a description and a creation time kept as
 * millisecond text.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

/**
 * 工单处理记录
 */
public class OrderDetailsModel implements Serializable {
    public String dealNotes;
    public String description;
    // 毫秒时间戳
    public String createDate;

    public String getDealNotes() {
        return dealNotes;
    }

    public String getDescription() {
        return description;
    }

    public String getCreateDate() {
        return createDate;
    }
}
