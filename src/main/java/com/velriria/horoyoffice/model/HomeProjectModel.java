/*
 * Names one office project by its code and name and carries the company name that goes with it.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

/**
 * 办公项目
 */
public class HomeProjectModel implements Serializable {
    public String projectCode;
    public String name;
    public String companyName;

    public String getProjectCode() {
        return projectCode;
    }

    public String getName() {
        return name;
    }

    public String getCompanyName() {
        return companyName;
    }
}
