/*
 * Reports whether a runtime permission is not granted, checked against an application context that
 * init must store before any call.
 */
package com.velriria.horoysdk.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    private static Context appContext;

    protected static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isPermissionDenied(String permission) {
        return ContextCompat.checkSelfPermission(appContext, permission) != 0;
    }
}
