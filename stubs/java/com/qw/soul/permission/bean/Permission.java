/*
 * Stand-in in stubs/ for SoulPermission (com.qw.soul.permission.bean.Permission), which no
 * registry here serves: one permission and, when refused, whether the platform would still show
 * the request dialog for it.
 */
package com.qw.soul.permission.bean;

import android.Manifest;

public class Permission {
    private final String permissionName;
    private final boolean shouldRationale;

    public Permission(String permissionName, boolean shouldRationale) {
        this.permissionName = permissionName;
        this.shouldRationale = shouldRationale;
    }

    /**
     * True when the permission was refused but may be asked for again; false when the user
     * refused it for good (only the system settings can grant it now).
     */
    public boolean shouldRationale() {
        return shouldRationale;
    }

    /**
     * A short name of the permission for messages shown to the user.
     */
    public String getPermissionNameDesc() {
        if (permissionName == null) {
            return "未知权限";
        }
        switch (permissionName) {
            case Manifest.permission.CAMERA:
                return "相机";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储";
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "定位";
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风";
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
                return "电话";
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.WRITE_CONTACTS:
                return "通讯录";
            case Manifest.permission.SEND_SMS:
            case Manifest.permission.READ_SMS:
                return "短信";
            default:
                return permissionName.substring(permissionName.lastIndexOf('.') + 1);
        }
    }
}
