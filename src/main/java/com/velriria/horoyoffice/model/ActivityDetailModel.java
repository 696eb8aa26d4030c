/*
 * Serializable activity record, used as the single result of ActivityInfoResp and as list entries
 * in FeaturedEventResult; counters are a mix of strings and ints, and the begin and end dates are
 * longs.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

public class ActivityDetailModel implements Serializable {

    public String activityId;
    public String categoryCode;
    /**
     * categoryName and status start empty; every other String field in this class starts null, so
     * callers must handle null there.
     */
    public String categoryName = "";
    public String shareCount;//分享次数
    public String fee;        //费用
    public String readCount;
    public String title;
    public String sponsor;
    public String belaudCount;
    public String commentCount;
    public String favoriteCount;
    public String mobile;
    /**
     * enrollCount and upperLimitCount are ints, so a value that is never set reads as 0.
     */
    public int enrollCount;
    public String lowerLimitCount; //下限
    public int upperLimitCount;  //上限
    public String addr;
    public long beginDate;
    public long endDate;
    public String endEnrollDate;
    public String content;
    public String status = "";
    public String imgUrl;
    public String description;
    public String summary;

    public String enrollUserId;
    public String favoriteUserId;


}
