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
            default:
                return permissionName.substring(permissionName.lastIndexOf('.') + 1);
        }
    }
}
