/*
 * Holds one visitor pass: project, visitor name, time, reason, expiry, status, contact, unit and
 * floor. Status takes one of the two-digit codes in STATUS.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

/**
 * 通行证信息
 */
public class PassInfo implements Serializable {
    public String passId;
    public String projectName;
    public String projectCode;
    /**
     * 访客姓名
     */
    public String visitorName;
    /**
     * 访问时间
     */
    public String visitorTime;
    /**
     * 访问原因
     */
    public String visitorReason;
    /**
     * 有效期限
     */
    public String endEffectDate;

    public String createDate;

    /**
     * The annotation records which code set applies; it does not stop other values.
     */
    @STATUS
    public String status;
    /**
     * Numeric form of the visit time, held beside the text visitorTime, and nothing here keeps the
     * two equal.
     */
    public long visitorTimeStamp;
    public String type;//类型
    public String certificateId;// 访客人证件号码
    public String mobile;// 访客人手机号码
    public String unitName;
    public String unitCode;
    /**
     * Floor is an int here, while MeetingRoomOrderDetail holds floor as a String.
     */
    public int floor;
    public String userId;

    /**
     * Codes are two-digit text, e.g. "04" for awaiting approval; "4" would not match.
     */
    public @interface STATUS {
        /**
         * 待使用
         */
        String toUse = "01";
        /**
         * 已使用
         */
        String used = "02";
        /**
         * 已过期
         */
        String overdue = "03";
        /**
         * 待审批
         */
        String toVerify = "04";
        /**
         * 已拒绝
         */
        String rejected = "05";
    }
}
