/*
 * Wraps the SoulPermission library so callers check and request runtime permissions with one call,
 * and routes refusals to a shared error prompt. PermissionListener supplies the refusal handling
 * and reports only the first refused permission. showPermissionError chooses between a toast and a
 * dialog that leads to the app's settings page.
 */
package com.velriria.horoysdk.framework.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.velriria.horoysdk.framework.dialog.AlertDialog;
import com.velriria.horoysdk.framework.manager.ActivityManager;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

/**
 * Android 6.0权限授予辅助类
 */
public class SoulPermissionUtil {
    /**
     * Subclasses of PermissionListener inherit the refusal handling in onPermissionDenied.
     */
    public static void requestPermissions(@NonNull PermissionListener listener, String... permissions) {
        // Permissions.build wraps the permission names, and the outcome arrives through the
        // listener's onAllPermissionOk or onPermissionDenied.
        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(permissions), listener);
    }

    public static void requestPermissionsSilently(String... permissions) {
        // Only onAllPermissionOk is empty here. onPermissionDenied is inherited, so a refusal still shows the error from
        // showPermissionError.
        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(permissions), new PermissionListener() {
            @Override
            public void onAllPermissionOk(Permission[] permissions) {

            }
        });
    }

    /**
     * 显示权限相关异常提示框
     *
     */
    public static void showPermissionError(Permission permission, @Nullable String message) {
        // shouldRationale follows Android's rationale rule: when true a warning toast is shown,
        // for example the permission's description plus 未授予 when message is blank; otherwise the
        // user is sent to settings.
        if (permission.shouldRationale()) {
            To.showWarning(StringUtils.isBlank(message) ? permission.getPermissionNameDesc() + "未授予" : message);
        }
        // 否则提示前往设置页开启权限
        else {
            // Built on the top Activity; the cancel button is given no listener.
            new AlertDialog(ActivityManager.getInstance().getTopActivity())
                    .setContent(permission.getPermissionNameDesc() + "异常，请前往设置－>权限管理，打开" + permission.getPermissionNameDesc())
                    .setDefineButton("去设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SoulPermission.getInstance().goApplicationSettings();
                        }
                    })
                    .setCancelButton("取消", null)
                    .show();
        }
    }

    public static abstract class PermissionListener implements CheckRequestPermissionsListener {
        @Override
        public void onPermissionDenied(Permission[] refusedPermissions) {
            // Only the first refused permission is reported, with an empty message so the default
            // text is used; the array must hold at least one entry.
            SoulPermissionUtil.showPermissionError(refusedPermissions[0], "");
        }
    }
}
