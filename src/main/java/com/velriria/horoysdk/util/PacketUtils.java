/*
 * Package helpers built on the application context from ContextUtils: package name, PackageInfo,
 * version name, a file Uri suited to the running Android version, and opening the installer for an
 * APK. getPackageInfo, getVersionName and installApk catch failures and return null, an empty name
 * or false instead of throwing.
 */
package com.velriria.horoysdk.util;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 应用包信息
 */
public class PacketUtils {

    public static String getPackageName() {
        return ContextUtils.getAppContext().getPackageName();
    }

    public static PackageInfo getPackageInfo() {
        try {
            // Flags 0 asks for the basic package info only; any lookup failure is caught and gives
            // null.
            return ContextUtils.getAppContext().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            L.e(e);
            return null;
        }
    }

    /**
     * @return 版本名，取不到时为""
     */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 文件的content Uri，authority为 包名 + ".fileProvider"（同PhotoUtils）
     */
    public static Uri getUriForFile(File file) {
        // From Android N on, file Uris handed to other apps are refused, so a FileProvider content
        // Uri is used; that authority must be declared as a provider in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(ContextUtils.getAppContext(), getPackageName() + ".fileProvider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * @return 已打开安装界面时为true
     */
    public static boolean installApk(String path) {
        try {
            File file = new File(path);
            // Returns false before any intent is built; true only means the installer screen was
            // started, not that installation happened.
            if (!file.exists()) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(getUriForFile(file), "application/vnd.android.package-archive");
            // The read grant lets the installer open the content Uri; NEW_TASK is needed because
            // the start comes from the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ContextUtils.getAppContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }
}
