/*
 * Returns true only when external storage is in the mounted, read-write state.
 */
package com.velriria.horoysdk.util;

import android.os.Environment;

public class SDCardUtils {
    public static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals("mounted");
    }
}
