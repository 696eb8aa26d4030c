/*
 * Collects the account recovery inputs through getters and setters; its four fields carry the same
 * names as the mobile, newMobile, idCardNo and userName parameters of HttpApi.findPassword, which
 * also needs a code that this class does not hold.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

/**
 * 找回账号的参数
 */
public class RecoverAccountParamter implements Serializable {
    public String userName;
    public String idCardNo;
    public String mobile;
    public String newMobile;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNewMobile() {
        return newMobile;
    }

    public void setNewMobile(String newMobile) {
        this.newMobile = newMobile;
    }
}
