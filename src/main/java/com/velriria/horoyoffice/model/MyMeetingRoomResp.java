/*
 * Wraps the base result with a list of meeting room bookings, each a MeetingRoom holding times,
 * price, subject, status and links.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

/**
 * 我的会议室预定列表
 */
public class MyMeetingRoomResp extends BaseResultModel {

    public List<MeetingRoom> result;

    /**
     * Serializable, so an entry can be passed where a Serializable is needed; every text field
     * starts empty.
     */
    public static class MeetingRoom implements Serializable {
        public int id;
        public int roomId;
        public int userId;
        public String projectCode = "";
        public String linkMan = "";
        public String linkPhone = "";
        public String phone = "";
        /**
         * Begin and end times are text, so comparing them needs parsing first.
         */
        public String beginDate = ""; // 开始时间
        public String endDate = "";  // 结束时间
        public String price = "";    // 单价
        public String subject = "";   // 主题
        public String name = "";
        public String status = "";   // 订单状态
        public String createTime = "";
        public String source = "";
        /**
         * Held as text here, while MeetingRoomOrderDetailResp holds bookTimes as an int.
         */
        public String bookTimes = "";
        public String addressUrl = ""; // 地址链接
    }
}
