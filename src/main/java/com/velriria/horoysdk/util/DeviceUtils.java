/*
 * Reports screen size, system bar heights and a device identifier. Most methods use the
 * application context stored by init, so init must be called first. Screen width and height are
 * read once from the default display and kept in static fields. The identifier is built once per
 * process and then reused. It tries the Wi-Fi MAC, then the IMEI, then the SIM serial, and finally
 * a random UUID kept in shared preferences, marking which kind of source produced it.
 */
package com.velriria.horoysdk.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import java.util.UUID;

public class DeviceUtils {

    private static Context appContext;

    /**
     * Stores the application context instead of the context passed in, so the static field does
     * not keep an Activity alive.
     */
    protected static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static int statusBarHeight = 0;
    private static int navigationBarHeight = 0;
    private static String deviceId = null;
    private static String deviceIdSpKey = "SP_DEVICE_ID";
    private static String deviceIdKey = "DEVICE_ID";

    public static int getScreenWidth() {
        // Zero means the screen has not been measured yet. One initScreenSize call fills in both
        // width and height.
        if (screenWidth == 0) {
            initScreenSize();
        }
        return screenWidth;
    }

    public static int getScreenHeight() {
        if (screenHeight == 0) {
            initScreenSize();
        }
        return screenHeight;
    }

    public static DisplayMetrics getDisplayMetrics() {
        // A new DisplayMetrics is filled on every call, so the values reflect the display at the
        // time of the call.
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        return metrics;
    }

    private static void initScreenSize() {
        DisplayMetrics metrics = getDisplayMetrics();

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        if (statusBarHeight != 0) {
            return statusBarHeight;
        }
        int result = 0;
        // The height comes from the platform's own status_bar_height dimension. If that resource
        // is not found, the result is 0.
        int resourceId = appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = appContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getNavigationBarHeight() {
        if (navigationBarHeight != 0) {
            return navigationBarHeight;
        }
        int result = 0;
        int resourceId = appContext.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = appContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static String getDeviceId() {
        // Once built, the identifier is kept in the static field and returned directly. Every path
        // below stores a value that starts with "android", so the field is never blank after the
        // first call.
        if (!StringUtils.isBlank(deviceId)) {
            return deviceId;
        }

        StringBuilder deviceId = new StringBuilder();
        deviceId.append("android");

        try {
            // Sources are tried in a fixed order, and the first non-blank one is used, with a
            // marker naming its kind. For example, a MAC address gives "android" + "wifi" + the
            // MAC string.
            String wifiMac = getWifiMacAddress();
            if (!StringUtils.isBlank(wifiMac)) {
                deviceId.append("wifi").append(wifiMac);
                DeviceUtils.deviceId = deviceId.toString();
                return DeviceUtils.deviceId;
            }

            String imei = getImei();
            if (!StringUtils.isBlank(imei)) {
                deviceId.append("imei").append(imei);
                DeviceUtils.deviceId = deviceId.toString();
                return DeviceUtils.deviceId;
            }

            String serialNum = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
            if (!StringUtils.isBlank(serialNum)) {
                deviceId.append("sn").append(serialNum);
                DeviceUtils.deviceId = deviceId.toString();
                return DeviceUtils.deviceId;
            }

            String persistentUuid = getPersistentUuid();
            if (!StringUtils.isBlank(persistentUuid)) {
                deviceId.append("id").append(persistentUuid);
                DeviceUtils.deviceId = deviceId.toString();
                return DeviceUtils.deviceId;
            }

        } catch (Exception e) {
            // Any exception, such as a missing permission for the telephony calls, skips the
            // remaining sources and falls back to the stored UUID.
            L.e("DeviceUtils", "get device id error", e);
            deviceId.append("id").append(getPersistentUuid());
        }

        // Reached after the exception fallback, or when all four sources were blank. In the second
        // case the identifier is just "android".
        DeviceUtils.deviceId = deviceId.toString();
        return DeviceUtils.deviceId;
    }

    private static String getImei() {
        return ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    private static String getWifiMacAddress() {
        return ((WifiManager) appContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
    }

    public static String getPersistentUuid() {
        // Reads the stored UUID. If none exists, it generates a new one and writes it back through
        // SpUtils under the same file and key, so later reads of that preference return the same
        // value.
        String uuid = SpUtils.getSpString(deviceIdSpKey, deviceIdKey, "");
        if (StringUtils.isBlank(uuid)) {
            uuid = UUID.randomUUID().toString();
            SpUtils.putSpString(deviceIdSpKey, deviceIdKey, uuid);
        }
        return uuid;
    }


    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


    public static void setMaxBrightness(Window window) {
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // BRIGHTNESS_OVERRIDE_FULL sets only this window to full brightness and leaves the
            // system setting unchanged. The change takes effect only after setAttributes is
            // called.
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
            window.setAttributes(lp);
        }
    }
}
