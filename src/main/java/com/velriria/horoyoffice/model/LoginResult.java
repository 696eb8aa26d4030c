/*
 * Wraps the base result with the logged-in user's UserInfoModel and an owner flag, each reached by
 * field or accessor.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class LoginResult extends BaseResultModel {
    /**
     * Same version constant as HomeResult.
     */
    private static final long serialVersionUID = 882124178173260431L;
    // 是否业主
    public Integer isAuth;

    /**
     * Null until set; read it through getResult or directly, both give the same reference.
     */
    public UserInfoModel result;

    public UserInfoModel getResult() {
        return result;
    }

    public void setResult(UserInfoModel result) {
        this.result = result;
    }

    /**
     * Boxed Integer, unlike HomeResult's String flag, so it can be null and unboxing null throws.
     */
    public Integer getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(Integer isAuth) {
        this.isAuth = isAuth;
    }
}
