/*
 * Identifies the current process by finding its pid among the running app processes. The name is
 * cached in a static field so later calls skip the system query, and isMainProcess compares it
 * with the package name.
 */
package com.velriria.horoysdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ProcessUtils {
    private static Context appContext;
    private static String processName = "";

    protected static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isMainProcess() {
        return appContext.getPackageName().equals(getProcessName());
    }

    public static final String getProcessName() {
        if (!StringUtils.isBlank(processName)) {
            return processName;
        }
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == Process.myPid()) {
                    processName = info.processName;
                    return processName;
                }
            }
            // No entry matched, so the still-empty cache is returned and the next call queries
            // again.
            return processName;
        }
        return "";
    }
}
