/*
 * Encodes the UTF-8 bytes of a string as Base64 text on a single line. Blank input, or any failure
 * during encoding, returns an empty string.
 */
package com.velriria.horoysdk.util;

import android.util.Base64;

public class Base64Utils {

    public static String encode(String content) {
        if (!StringUtils.isBlank(content)) {
            try {
                byte[] sureBytes = content.getBytes("utf-8");
                byte[] bytes = Base64.encode(sureBytes, Base64.NO_WRAP);
                return new String(bytes, "utf-8");
            } catch (Exception e) {
                L.e(e);
            }
        }
        return "";
    }
}
