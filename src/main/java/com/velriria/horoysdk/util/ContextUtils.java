/*
 * Static holder of the application context that the other helpers in this package read, plus
 * actions that open system screens from it. init must run first: it stores the context and hands
 * it to the other helpers' init methods in a fixed order. Until then getAppContext returns null,
 * and the methods here that use the context fail. Each action adds FLAG_ACTIVITY_NEW_TASK because
 * it starts an activity from the application context rather than from an activity.
 */
package com.velriria.horoysdk.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 持有Application Context。应用启动时先调用 {@link #init(Application)}，它同时初始化本包各工具类。
 */
public class ContextUtils {
    private static Context appContext;

    /**
     * 须在使用框架其他类之前调用（BaseConfig、LoadDialog等在类加载时就读取资源）
     */
    public static void init(Application application) {
        // Stores the application context rather than the Application object passed in.
        appContext = application.getApplicationContext();
        ResourceUtils.init(appContext);
        DeviceUtils.init(appContext);
        SpUtils.init(appContext);
        StringUtils.init(appContext);
        PermissionUtils.init(appContext);
        ProcessUtils.init(appContext);
        LocalBroadcastUtils.init(appContext);
        FileUtils.init(appContext);
        PhotoUtils.init(appContext);
        To.init(appContext);
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 通知被关闭时系统Toast不显示
     */
    public static boolean canShowSystemToast() {
        return NotificationManagerCompat.from(appContext).areNotificationsEnabled();
    }

    /**
     * 用浏览器打开链接
     */
    public static void openBrowser(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Any exception while building or starting the intent, such as no app able to handle
            // the link, is caught and passed to L.e and To.showError rather than thrown.
            appContext.startActivity(intent);
        } catch (Exception e) {
            L.e(e);
            To.showError("无法打开链接");
        }
    }

    /**
     * 打开拨号界面
     */
    public static void dialPhone(String phone) {
        // A blank number stops here before any intent is built.
        if (StringUtils.isBlank(phone)) {
            To.showError("电话号码为空");
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        } catch (Exception e) {
            L.e(e);
            To.showError("无法拨打电话");
        }
    }

    /**
     * 打开本应用的设置详情页（权限设置）
     */
    public static void handleClick() {
        try {
            // The package Uri points the settings screen at this app; failures go only to L.e,
            // with no message passed to To.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + appContext.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        } catch (Exception e) {
            L.e(e);
        }
    }
}
