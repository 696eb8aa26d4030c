/*
 * The reply type of sendVerifyCode in HttpApi.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

/**
 * result 为发出的验证码
 */
public class VerificationCodeResult extends BaseResultModel {
    public String result;

    public String getResult() {
        return result;
    }
}
