/*
 * Opens the system screen for granting this app permission to draw over other apps. The screen is
 * given a package: URI built from PacketUtils.getPackageName(), so it targets this app.
 */
package com.velriria.horoysdk.framework.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.velriria.horoysdk.util.PacketUtils;

final class OverlayPermissionClickListener implements View.OnClickListener{
    /*用于打开悬浮窗权限设置页的Activity*/
    Activity activity;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + PacketUtils.getPackageName()));
        activity.startActivity(intent);
    }
}
