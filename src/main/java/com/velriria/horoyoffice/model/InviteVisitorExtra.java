/*
 * Gathers the details of a visitor invitation, with all five values set together by the
 * constructor.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

/**
 * 访客邀请
 */
public class InviteVisitorExtra implements Serializable {
    public String name = "";// 姓名
    public long time;// 时间
    public String phone = "";// 手机号
    public String reason = "";// 事由
    public UserHousesModel addr;

    /**
     * addr takes the UserHousesModel passed in; a null house leaves addr null.
     */
    public InviteVisitorExtra(String name, long time, String phone, String reason, UserHousesModel userHousesModel) {
        this.name = name;
        this.time = time;
        this.phone = phone;
        this.reason = reason;
        this.addr = userHousesModel;
    }
}
