package com.velriria.horoyoffice.model;

/**
 * 个人信息：与登录用户同一结构
 */
public class PersonalInformationModel extends UserInfoModel {
}
