/*
 * Adds a home-screen shortcut that opens a URL. The public method first asks the user, on the top
 * Activity, whether shortcut permission has been granted, and only the confirm button goes on to
 * create it. From Android O on, creation uses a ShortcutManager pin request; below that it sends
 * the launcher's INSTALL_SHORTCUT broadcast.
 */
package com.velriria.horoysdk.framework.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.velriria.horoysdk.framework.dialog.AlertDialog;
import com.velriria.horoysdk.framework.manager.ActivityManager;
import com.velriria.horoysdk.util.ContextUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;
import com.qw.soul.permission.SoulPermission;

/**
 * 快捷方式帮助类
 */
public class ShortCutUtil {

    /**
     * 确认已授权后生成快捷方式
     *
     * @param name    快捷方式的标题
     * @param action  响应的action
     * @param iconRes 快捷方式图标
     * @param url     该快捷键的链接地址
     */
    public static void createShortcutWithConfirm(final String name, final String action,
                                                 final int iconRes, final String url) {
        // Returns silently on a blank name, a zero icon id or a blank url; action may be blank
        // because it is replaced later.
        if (StringUtils.isBlank(name) || iconRes == 0 || StringUtils.isBlank(url)) {
            return;
        }

        // The dialog attaches to whatever Activity ActivityManager reports as the top one.
        new AlertDialog(ActivityManager.getInstance().getTopActivity())
                .setTitle("添加快捷方式需要先至 设置 - 应用管理 页面授权添加快捷方式权限，请确认是否已授权？")
                .setDefineButton("我已授权", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        createShortcut(name, action, iconRes, url);
                    }
                })
                .setCancelButton("去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The settings button only opens the app settings page and creates no
                        // shortcut, so the user has to start again afterwards.
                        SoulPermission.getInstance().goApplicationSettings();
                    }
                })
                .show();
    }

    /**
     * 生成快捷方式
     *
     * @param name    快捷方式的标题
     * @param action  响应的action
     * @param iconRes 快捷方式图标
     * @param url     该快捷键的链接地址
     */
    private static void createShortcut(final String name, final String action,
                                       final int iconRes, final String url) {
        Context appContext = ContextUtils.getAppContext();
        Intent intent = new Intent(action);
        intent.setData(Uri.parse(url));
        // Overrides the action given to the constructor, so a blank action becomes ACTION_VIEW on
        // the parsed url.
        intent.setAction(StringUtils.isBlank(action) ? Intent.ACTION_VIEW : action);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = (ShortcutManager) appContext.getSystemService(Context.SHORTCUT_SERVICE);
            if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                // The id is the name's hash as text, so the same name always yields the same id
                // and repeated requests with one name share it.
                ShortcutInfo shortcut = new ShortcutInfo.Builder(appContext, "" + name.hashCode())
                        .setIcon(Icon.createWithResource(appContext, iconRes))
                        .setShortLabel(name)
                        .setIntent(intent)
                        .build();
                // Passing null means no callback arrives when the user accepts or the launcher
                // pins the shortcut.
                shortcutManager.requestPinShortcut(shortcut, null);
            } else {
                To.showInfo("抱歉，系统不支持快捷方式");
            }
        } else {
            // Before O, launchers that listen for this broadcast add the shortcut; no result or
            // error comes back to the app.
            Intent addShortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // 快捷方式名称
            addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(appContext, iconRes));
            addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            appContext.sendBroadcast(addShortcut);
        }
    }

}
