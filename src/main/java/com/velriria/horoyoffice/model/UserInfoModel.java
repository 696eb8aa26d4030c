/*
 * Describes the signed-in user by ids, names, avatar link and mobile, plus the houses in project;
 * PersonalInformationModel extends it without adding anything.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;
import java.util.List;

/**
 * 登录用户
 */
public class UserInfoModel implements Serializable {
    public String userId;
    public String userName;
    public String nickName;
    public String headImgUrl;
    public String mobile;
    /**
     * Entries carry their own status, so only those with status 02 are authenticated, per the note
     * on PersonalInformation.
     */
    public List<PersonalInformation> project;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public List<PersonalInformation> getProject() {
        return project;
    }
}
