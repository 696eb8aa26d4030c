/*
 * Stand-in in stubs/ for SoulPermission (com.qw.soul.permission.callbcak
 * .CheckRequestPermissionsListener): all granted, or the ones refused.
 */
package com.qw.soul.permission.callbcak;

import com.qw.soul.permission.bean.Permission;

public interface CheckRequestPermissionsListener {
    void onAllPermissionOk(Permission[] allPermissions);

    void onPermissionDenied(Permission[] refusedPermissions);
}
