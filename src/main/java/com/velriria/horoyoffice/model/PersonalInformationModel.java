package com.velriria.horoyoffice.model;

import java.io.Serializable;
import java.util.List;

/**
 * 个人信息
 */
public class PersonalInformationModel implements Serializable {
    public String userName;
    public String nickName;
    public String headImgUrl;
    public String mobile;
    public List<PersonalInformation> project;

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
