package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class UserAuthResp extends BaseResultModel {
    public String isAuth = "";//是否有全部项目权限。 0–无， 1–有
    public String result = "";//我的权限中各项目是否为默认项目。 S–项目权限也为默认项目。 N–项目权限非默认项目

}
