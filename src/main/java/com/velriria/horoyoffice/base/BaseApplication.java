/*
 * Sets up the app process: framework utilities and the AppInitor bridge, activity tracking, crash
 * reporting, hot fix, analytics and the splash ad. The lifecycle callbacks keep ActivityManager's
 * list of activities and its count of started ones; when the count falls to 0 the app is marked as
 * in background, and the next start that brings it back to 1 posts StartFromBackgroundEvent.
 * AppInitor answers the framework's questions about user, project, login and navigation by passing
 * them to AcM, ProjectManager and app classes, and builds the header for each HTTP call.
 */
package com.velriria.horoyoffice.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.velriria.horoyoffice.activity.LoginActivity;
import com.velriria.horoyoffice.config.Config;
import com.velriria.horoyoffice.event.StartFromBackgroundEvent;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.util.JsInterface;
import com.velriria.horoyoffice.util.SelectFunctionUtil;
import com.velriria.horoysdk.framework.base.Initor;
import com.velriria.horoysdk.framework.common.BaseJSInterface;
import com.velriria.horoysdk.framework.config.BaseConfig;
import com.velriria.horoysdk.framework.http.HttpUtils;
import com.velriria.horoysdk.framework.manager.ActivityManager;
import com.velriria.horoysdk.framework.manager.ErrorManager;
import com.velriria.horoysdk.framework.manager.HotFixManager;
import com.velriria.horoysdk.framework.manager.MediaGuideManager;
import com.velriria.horoysdk.util.ContextUtils;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用入口：初始化框架、配置、页面管理和第三方服务
 */
public class BaseApplication extends Application {

    /**
     * Assigned in onCreate and null before it.
     */
    public static BaseApplication application;

    /**
     * 曾经全部页面都不可见（进入后台）
     */
    private boolean inBackground = false;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;

        //框架工具类
        ContextUtils.init(this);
        // Set early so the setup steps that follow, and any framework call, find the app's
        // answers.
        Initor.initor = new AppInitor();

        //服务器地址等配置（Config的静态块写入BaseConfig）
        L.i("BaseApplication", "buildFlavor " + Config.buildFlavor + " server " + BaseConfig.baseUrl);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityManager.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // 从后台回到前台
                if (++ActivityManager.getInstance().counter == 1 && inBackground) {
                    inBackground = false;
                    EventBus.getDefault().post(new StartFromBackgroundEvent());
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--ActivityManager.getInstance().counter == 0) {
                    inBackground = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityManager.getInstance().removeActivity(activity);
            }
        });

        //崩溃上报、热更新和统计（测试宿主Robolectric中不启动，不连接它们的服务器）
        boolean reportEnabled = !"robolectric".equals(Build.FINGERPRINT);
        // The default uncaught-exception handler, hot fix and analytics are set up only when
        // reporting is enabled.
        Bugly.enable = reportEnabled;
        CrashReport.enableBugly(reportEnabled);
        if (reportEnabled) {
            Thread.setDefaultUncaughtExceptionHandler(ErrorManager.getInstance());
            HotFixManager.getInstance();
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        }

        //启动页广告
        MediaGuideManager.getInstance();
    }

    /**
     * 应用提供给框架的用户、项目和页面跳转
     */
    private static class AppInitor extends Initor {

        @Override
        public String getUserId() {
            return AcM.getInstance().getUserId();
        }

        @Override
        public String getUserPhone() {
            return AcM.getInstance().getUserPhone();
        }

        @Override
        public String getProjectCode() {
            return ProjectManager.getInstance().getSelectedProjectCode();
        }

        @Override
        public boolean isLogin() {
            return AcM.getInstance().isLogin();
        }

        @Override
        public void logout() {
            AcM.getInstance().logoff();
        }

        @Override
        public String getLoginActivityClsName() {
            return LoginActivity.class.getName();
        }

        @Override
        public void urlJump(Context context, String url) {
            SelectFunctionUtil.urlJump(context, url);
        }

        @Override
        public HttpUtils.HttpHeader getHttpHeader() {
            HttpUtils.HttpHeader header = new HttpUtils.HttpHeader();
            // Taken on every call, so each header carries the time of its own request.
            header.timestamp = System.currentTimeMillis();
            header.userId = AcM.getInstance().getUserId();
            // 与网页取得的sessionId相同（见JsInterface.getUserInfo）
            header.sessionId = StringUtils.codesToString(StringUtils.shiftChars(getProjectCode() + "_" + header.userId, 45));
            // The device id is added to the user and session data above.
            header.deviceInfo = DeviceUtils.getDeviceId();
            return header;
        }

        @Override
        public BaseJSInterface getJsInterface(View webView) {
            return new JsInterface(webView);
        }
    }
}
