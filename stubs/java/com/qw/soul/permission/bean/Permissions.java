/*
 * Stand-in in stubs/ for SoulPermission (com.qw.soul.permission.bean.Permissions): the names of the
 * permissions one request asks for.
 */
package com.qw.soul.permission.bean;

public class Permissions {
    private final String[] permissions;

    private Permissions(String[] permissions) {
        this.permissions = permissions == null ? new String[0] : permissions;
    }

    public static Permissions build(String... permissions) {
        return new Permissions(permissions);
    }

    public String[] getPermissionsString() {
        return permissions;
    }
}
