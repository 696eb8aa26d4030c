/*
 * Describes a meeting booking reply: Result wraps the booking detail together with the units, and
 * each unit lists its floors. Result is an inner class tied to its response, while Unit and
 * MeetingRoomOrderDetail are static nested classes that can be built alone.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

/**
 * 会议预定详情
 */
public class MeetingRoomOrderDetailResp extends BaseResultModel {

    /**
     * Null until filled; callers reach the booking through result and then its detail field.
     */
    public Result result;

    /**
     * Non-static, so a Result exists only together with an enclosing response object.
     */
    public class Result {
        public MeetingRoomOrderDetail MeetingBookDetails;
        public List<Unit> units;

    }

    /**
     * Floors are plain strings, and the list is null when no floors were given.
     */
    public static class Unit {
        public String unitName = "";
        public String unitCode = "";
        public List<String> floors;
    }

    /**
     * Most text fields start empty, but name has no initializer and stays null when unset.
     */
    public static class MeetingRoomOrderDetail {
        public int id;
        public int roomId;
        public int userId;
        public String name;
        public String projectCode = "";
        public String linkMan = "";
        public String linkPhone = "";
        public String phone = "";
        public String beginDate = ""; // 开始时间
        public String endDate = "";  // 结束时间
        public String price = "";    // 单价
        public String subject = "";   // 主题
        public String status = "";   // 订单状态
        public String createTime = "";
        public String unitCode = "";
        public String unitName = "";
        public String floor = "";
        public String shareUrl = "";
        /**
         * A count held as int here, while MyMeetingRoomResp.MeetingRoom holds bookTimes as a
         * String.
         */
        public int bookTimes;
    }
}
