/*
 * One project a user can choose when authenticating a company, identified by its code and shown by
 * its name.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

/**
 * 可认证的项目
 */
public class AuthenticationProjectModel implements Serializable {
    public String projectCode;
    public String name;

    public String getProjectCode() {
        return projectCode;
    }

    public String getName() {
        return name;
    }
}
