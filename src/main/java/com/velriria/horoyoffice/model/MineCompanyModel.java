/*
 * One company house the user is linked to, given by project name, house name and house code, with
 * a status code.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

/**
 * 我的公司
 */
public class MineCompanyModel implements Serializable {
    public String projectName;
    public String houseName;
    /**
     * Same name as the houseCode parameter of searchOfficeStaff and getStaffTurnover in HttpApi.
     */
    public String houseCode;
    // 01 审核中
    public String status;

    public String getProjectName() {
        return projectName;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getHouseCode() {
        return houseCode;
    }

    public String getStatus() {
        return status;
    }
}
