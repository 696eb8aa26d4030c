/*
 * Handles crashes in two ways. As an uncaught-exception handler it logs the failure, posts a
 * CrashEvent, writes a dated crash file with device info and stack traces, and appends the same
 * text to a stored upload queue. It then finishes all activities, shows a toast in the main
 * process and exits. Through the Bugly callback built in createUserStrategy it posts a CrashEvent
 * and writes a similar file with user and error fields. Both paths share the device info map,
 * which is collected once and cached in a static field.
 */
package com.velriria.horoysdk.framework.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.framework.base.Initor;
import com.velriria.horoysdk.framework.config.BaseConfig;
import com.velriria.horoysdk.framework.event.CrashEvent;
import com.velriria.horoysdk.util.ContextUtils;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.FileUtils;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.ProcessUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.SpUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * desc：统一错误管理器
 */
public class ErrorManager implements Thread.UncaughtExceptionHandler {

    //单例
    private volatile static ErrorManager instance = null;

    /**
     * Creating the singleton initializes Bugly crash reporting and then tags reports with the
     * current user. It uses the app id from resources, BaseConfig.enabled as the third argument
     * and the callback strategy below, so the first getInstance call is what starts crash
     * reporting.
     */
    private ErrorManager() {
        //bugly初始化
        CrashReport.initCrashReport(ContextUtils.getAppContext(), ResourceUtils.getString(R.string.bugly_app_id), BaseConfig.enabled, createUserStrategy());
        setCrashUser();
    }


    public static ErrorManager getInstance() {
        if (instance == null) {
            synchronized (ErrorManager.class) {
                if (instance == null) {
                    instance = new ErrorManager();
                }
            }
        }
        return instance;
    }

    private boolean crashing = false;

    /**
     * 设置崩溃用户
     */
    public static void setCrashUser() {
        //userId/userPhone
        CrashReport.setUserId(ContextUtils.getAppContext(), Initor.initor.getUserId() + "/" + Initor.initor.getUserPhone());
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The event is posted before handleCrash because handleCrash ends in System.exit, after
        // which nothing else runs.
        L.e("程序崩溃了：" + thread.getName());
        EventBus.getDefault().post(new CrashEvent(thread, ex));
        handleCrash(ex); // 自己处理
    }

    /**
     * 自定义错误处理,收集错误信息、写日志文件、保存待上传的日志，然后退出程序.
     *
     * @param throwable
     *            异常
     */
    private void handleCrash(Throwable throwable) {
        // A null throwable does nothing and the method simply returns. Otherwise the log goes to a
        // file and to the upload queue before activities are finished and System.exit(1) ends the
        // process, so the record is stored before teardown.
        if (throwable != null) {
            L.e("crash", throwable);

            Map<String, String> infos = collectDeviceInfo();

            String crashText = buildCrashLog(throwable, infos); // 崩溃日志
            writeCrashFile(crashText);

            saveCrashForUpload(crashText);

            ActivityManager.getInstance().finishAll(); //收尾工作

            showCrashToast(); // 显示异常提示

            System.exit(1);
        }
    }

    private static Map<String, String> deviceInfo;

    /**
     * 收集程序崩溃的设备信息，结果会被缓存
     */
    public static Map<String, String> collectDeviceInfo() {
        // Later calls get the map built on the first call, so values reflect that moment.
        if (deviceInfo != null) {
            return deviceInfo;
        }

        Map<String, String> infos = new HashMap<String, String>();

        try {
            Context mContext = ContextUtils.getAppContext();
            PackageManager pm = mContext.getPackageManager();
            // 得到该应用的信息
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);

            if (null != pi) {
                // A missing versionName is stored as the text "null".
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }

            infos.put("device_id", DeviceUtils.getDeviceId());
            int sdkVersion = android.os.Build.VERSION.SDK_INT;
            infos.put("android SDK", sdkVersion + "");
        } catch (Exception e) {
            L.e("CrashManager", "an error occured when collect package info", e);
        }

        // Reads each field declared on android.os.Build by reflection as a static value. A field
        // that cannot be read or holds null throws, and it is only logged and skipped, so the map
        // keeps whatever was gathered.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                infos.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                L.e("CrashManager", "an error occured when collect crash info", e);
            }
        }
        deviceInfo = infos;
        return infos;
    }

    public String buildCrashLog(@NonNull Throwable throwable, @Nullable Map<String, String> infos) {

        // A null throwable yields an empty string. Info lines come first as key=value, in HashMap
        // order, which is not fixed.
        if (throwable == null) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        if (infos != null) {
            for (Map.Entry<String, String> entry : infos.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(key + "=" + value + "\n");
            }
        }

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        Throwable cause = throwable.getCause();
        // Each cause in the chain is printed in turn after the main trace, stopping when getCause
        // returns null.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        return sb.append(writer.toString()).toString();

    }

    private static void writeCrashFile(String crashText) {
        if (StringUtils.isBlank(crashText)) {
            return;
        }
        //写文件
        try {
            // The file goes into a folder named by the current date under BaseConfig.crashPath and
            // is named crash- plus the current time. A write failure is only logged.
            FileUtils.writeStringToFile(BaseConfig.crashPath + TimeUtils.formatNow(TimeUtils.TimeFormat.YYYY_MM_DD) + "/", "crash-" + TimeUtils.formatNow(TimeUtils.TimeFormat.HH_MM_SS) + ".txt", crashText, false); // 时分秒
        } catch (Exception e) {
            L.e("CrashManager", "an error occured while writing file...", e);
        }
    }

    public void saveCrashForUpload(String crashText) {
        //保存日志，等待上传
        if (StringUtils.isBlank(crashText)) {
            return;
        }
        // Nothing is queued while L.isDebug is true.
        if (L.isDebug()) {
            return;
        }
        if (StringUtils.isValidText(crashText)) {
            String crashTemp = SpUtils.getSpString("CrashLog", "waitingUploadCrash", "");
            StringBuilder sb = new StringBuilder();
            // Each entry is the crash text plus the ---end--- marker and three newlines (12
            // characters), appended after what is already stored under waitingUploadCrash.
            sb.append(crashTemp).append(crashText).append("---end---").append("\n\n\n");
            String result = sb.toString();
            int MAX_CRASH_LOG_LENGTH = 20000; // 超出后丢弃最早的一条日志
            int newEntryLength = crashText.length() + ("---end---" + "\n\n\n").length();
            // Drops whole oldest entries until the total fits in 20000 characters without cutting
            // into the new entry. Stored text of 19000 plus a 3000-character crash gives 22012, so
            // the first marked entry is removed and the check repeats. A lone new entry over the
            // limit is kept whole, because the loop also needs the result to exceed the entry's
            // own length.
            while (result.length() > MAX_CRASH_LOG_LENGTH && result.length() > newEntryLength) {
                int cut = result.indexOf("---end---" + "\n\n\n") + ("---end---" + "\n\n\n").length();
                result = result.substring(Math.min(cut, result.length() - newEntryLength));
            }
            SpUtils.putSpString("CrashLog", "waitingUploadCrash", result);
        }
    }

    private void showCrashToast() {
        // Only the main process shows the toast. A fresh thread prepares its own Looper because
        // Toast needs one on the calling thread, and Looper.loop keeps that thread alive. Any
        // exception there is ignored.
        if (ProcessUtils.isMainProcess()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Looper.prepare();
                        Toast.makeText(ContextUtils.getAppContext(), "抱歉，程序出现异常，即将退出", Toast.LENGTH_SHORT).show();
                        Looper.loop();
                    } catch (Exception e) {
                    }
                }
            }).start();
        }
    }

    //bugly监听
    private static final String KEY_NETWORK_ID = "UserId";
    /**
     * KEY_NETWORK_ID and KEY_ACCOUNT_ID name the map entries returned to Bugly below. The three
     * error keys only label lines in the crash file.
     */
    private static final String KEY_ACCOUNT_ID = "UserPhone";
    private static final String KEY_ERROR_TYPE = "errorType";
    private static final String KEY_ERROR_MESSAGE = "errorMessage";
    private static final String KEY_ERROR_STACK = "errorStack";

    public static CrashReport.UserStrategy createUserStrategy() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(ContextUtils.getAppContext());
        // Bugly calls onCrashHandleStart when it handles a crash. The method is synchronized, so
        // overlapping calls write one at a time. The map it returns carries the user id and phone
        // back to Bugly.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                // The exception is rebuilt from Bugly's error type and message only, so CrashEvent
                // listeners get no original stack trace from this path.
                EventBus.getDefault().post(new CrashEvent(Thread.currentThread(), new Exception(errorType + " " + errorMessage)));

                StringBuilder sb = new StringBuilder();
                sb.append("UserId：" + Initor.initor.getUserId() + "\n");
                sb.append("UserPhone：" + Initor.initor.getUserPhone() + "\n");
                Map<String, String> infos = collectDeviceInfo();

                if (infos != null) {
                    for (Map.Entry<String, String> entry : infos.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        sb.append(key + "：" + value + "\n");
                    }
                }

                sb.append(KEY_ERROR_TYPE + "：" + errorType + "\n");
                sb.append(KEY_ERROR_MESSAGE + "：" + errorMessage + "\n");
                sb.append(KEY_ERROR_STACK + "：" + errorStack + "\n");
                // This path writes the file but does not add the text to the upload queue.
                writeCrashFile(sb.toString());
                Map<String, String> res = new HashMap<>();
                res.put(KEY_NETWORK_ID, Initor.initor.getUserId());
                res.put(KEY_ACCOUNT_ID, Initor.initor.getUserPhone());
                return res;
            }
        });
        return strategy;
    }

}
