/*
 * Describes one meeting room for booking. Capacity, area, type code, images, facilities and open
 * hours arrive as raw strings that callers split on the separators noted below. unavailableData
 * starts as null and is filled later with the slots booked on a chosen date.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;
import java.util.List;

/**
 * 会议室
 */
public class BoardroomReservationModel implements Serializable {
    public int id;
    public String name;
    /**
     * Capacity is text, so it must be parsed before any numeric comparison with a head count.
     */
    public String galleryful;
    public String area;
    // 会议室类型 configCode
    public String type;
    // 逗号分隔的图片地址
    public String imgs;
    // "|" 分隔的设施
    public String facilitys;
    // 开放时段 "HH:mm-HH:mm;..."
    public String openTimes;
    public String projectCode;
    // 所选日期已被预订的时段，由预订详情接口填入
    public List<String> unavailableData;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGalleryful() {
        return galleryful;
    }

    public String getArea() {
        return area;
    }

    public String getType() {
        return type;
    }

    public String getImgs() {
        return imgs;
    }

    public String getFacilitys() {
        return facilitys;
    }

    public String getOpenTimes() {
        return openTimes;
    }

    public String getProjectCode() {
        return projectCode;
    }
}
