/*
 * Resolves colors, drawables and strings by resource id through the application context stored by
 * init, which must run first. ContextCompat supplies color and drawable lookups that work on older
 * API levels.
 */
package com.velriria.horoysdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class ResourceUtils {
    private static Context appContext;

    protected static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static int getColor(int resourceId) {
        return ContextCompat.getColor(appContext, resourceId);
    }

    public static Drawable getDrawable(int resourceId) {
        return ContextCompat.getDrawable(appContext, resourceId);
    }

    public static String getString(int resourceId) {
        return appContext.getString(resourceId);
    }
}
