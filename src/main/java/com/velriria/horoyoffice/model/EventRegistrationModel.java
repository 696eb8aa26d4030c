/*
 * One event sign-up of the user: activity and enrollment ids, title, description, address, image,
 * a status code, begin and end times as millisecond text, and an int ticket flag.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

/**
 * 我的活动报名
 */
public class EventRegistrationModel implements Serializable {
    public String activityId;
    /**
     * Distinct from activityId; activity calls in HttpApi such as activityEnroll take activityId,
     * not this value.
     */
    public String enrollId;
    public String title;
    public String description;
    public String addr;
    public String imgUrl;
    // 01 待参加，02 已参加，其他为已取消
    public String status;
    // 毫秒时间戳
    public String beginDate;
    /**
     * Same millisecond text form as beginDate; parse both as long before comparing them.
     */
    public String endDate;
    // 0 不需要门票
    public int needTicket;

    public String getActivityId() {
        return activityId;
    }

    public String getEnrollId() {
        return enrollId;
    }

    public String getTitle() {
        return title;
    }

    public String getAddr() {
        return addr;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
