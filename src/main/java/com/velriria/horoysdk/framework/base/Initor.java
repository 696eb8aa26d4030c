/*
 * Abstract hooks the app supplies to the framework: user and project identity, login state and
 * logout, the login screen's class name, URL routing, HTTP headers and an optional JS interface
 * for web views. Callers reach the one implementation through the static initor field, which stays
 * null until it is assigned.
 */
package com.velriria.horoysdk.framework.base;

import android.content.Context;
import android.view.View;

import com.velriria.horoysdk.framework.common.BaseJSInterface;
import com.velriria.horoysdk.framework.http.HttpUtils;

/**
 * 应用层提供给框架的回调，由应用启动时设置 {@link #initor}
 */
public abstract class Initor {

    public static Initor initor;

    public abstract String getUserId();

    public abstract String getUserPhone();

    public abstract String getProjectCode();

    public abstract boolean isLogin();

    public abstract void logout();

    /**
     * @return 登录页的完整类名
     */
    public abstract String getLoginActivityClsName();

    public abstract void urlJump(Context context, String url);

    public abstract HttpUtils.HttpHeader getHttpHeader();

    /**
     * @return 注入网页的JS接口，可为null
     */
    public abstract BaseJSInterface getJsInterface(View webView);
}
