/*
 * One house the user has authenticated against, with project and house codes and names plus a
 * status; UserInfoModel.project holds a list of these.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

/**
 * 用户认证的房屋（status 02 为已认证）
 */
public class PersonalInformation implements Serializable {
    public String projectCode;
    public String projectName;
    public String houseCode;
    public String houseName;
    public String status;

    public String getStatus() {
        return status;
    }

    public String getHouseName() {
        return houseName;
    }
}
