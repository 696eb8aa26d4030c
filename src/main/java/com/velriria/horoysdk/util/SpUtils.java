/*
 * Reads and writes string, long and boolean values in SharedPreferences, either in a named private
 * file opened by getPrefs or in the app's default preferences file. Writes use apply, so they are
 * visible in memory at once and reach disk asynchronously. getObject and getList read JSON strings
 * and deserialize them through GsonUtils, choosing the default file when spName is blank. init
 * must store the context before any call.
 */
package com.velriria.horoysdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.reflect.Type;
import java.util.List;

public class SpUtils {
    private static Context appContext;

    protected static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static SharedPreferences getPrefs(String name) {
        return appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putSpString(String spName, String key, String value) {
        SharedPreferences prefs = getPrefs(spName);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getSpString(String spName, String key, String defValue) {
        SharedPreferences prefs = getPrefs(spName);
        return prefs.getString(key, defValue);
    }

    public static void putSpLong(String spName, String key, long value) {
        SharedPreferences prefs = getPrefs(spName);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getSpLong(String spName, String key, long defValue) {
        SharedPreferences prefs = getPrefs(spName);
        return prefs.getLong(key, defValue);
    }

    /**
     * Removes every key in the given file in one asynchronous commit.
     */
    public static void clearPrefs(@NonNull SharedPreferences sp) {
        sp.edit().clear().apply();
    }

    public static void clearSp(@NonNull String spName) {
        clearPrefs(getPrefs(spName));
    }

    public static void putString(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit().putString(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(appContext).getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean(key, defaultValue);
    }

    public static void remove(String key) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit().remove(key).apply();
    }

    @Nullable
    public static <V> V getObject(@Nullable String spName, @NonNull String key, @NonNull Class<V> cls) {
        V v = null;
        if (!StringUtils.isBlank(key)) {
            String json = null;
            // without a preference file name the default preferences are used
            boolean isPrivateSp = StringUtils.isBlank(spName);
            if (isPrivateSp) {
                json = getString(key, "");
            } else {
                json = getSpString(spName, key, "");
            }
            if (!StringUtils.isBlank(json)) {
                try {
                    v = GsonUtils.fromJson(json, cls);
                } catch (Exception e) {
                    L.e(SpUtils.class.getSimpleName(), e);
                    v = null;
                }
            }
            return v;
        }
        return null;
    }

    @Nullable
    public static <V> List<V> getList(@Nullable String spName, @NonNull String key, @NonNull Type type) {
        List<V> list = null;
        if (!StringUtils.isBlank(key)) {
            String json = null;
            // As in getObject, a blank spName selects the default preferences file.
            boolean isPrivateSp = StringUtils.isBlank(spName);
            if (isPrivateSp) {
                json = getString(key, "");
            } else {
                json = getSpString(spName, key, "");
            }
            if (!StringUtils.isBlank(json)) {
                try {
                    list = (List) GsonUtils.fromJson(json, type);
                } catch (Exception e) {
                    L.e(SpUtils.class.getSimpleName(), e);
                    list = null;
                }
            }
            return list;
        }
        return null;
    }
}
