/*
 * One company staff member, given by user name and mobile number.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

/**
 * 公司员工
 */
public class SearchOfficeModel implements Serializable {
    public String userName;
    public String mobile;

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }
}
