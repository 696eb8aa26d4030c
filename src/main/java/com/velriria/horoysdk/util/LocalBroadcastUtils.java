/*
 * Sends intents through the app-local broadcast manager, using the application context that init
 * must store before any broadcast is sent.
 */
package com.velriria.horoysdk.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class LocalBroadcastUtils {

    private static Context appContext;
    protected static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }
}
