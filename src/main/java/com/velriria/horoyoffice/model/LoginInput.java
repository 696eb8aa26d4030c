/*
 * Bundles a phone number, verification code and login time in one object built by the constructor.
 */
package com.velriria.horoyoffice.model;

public class LoginInput {
    // 用户手机号
    public String phone = "";
    // 验证码
    public String verifyCode = "";
    // 登录时间
    public long time;

    public LoginInput(String phone, String verifyCode, long time) {
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.time = time;
    }
}
