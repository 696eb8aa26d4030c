/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters, or an empty
 * string if hashing fails.
 */
package com.velriria.horoysdk.util;

import java.security.MessageDigest;

public class MD5Util {

    public static String md5(String content) {
        String cacheDigest = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(content.getBytes("UTF-8"));
            byte[] cipher = digest.digest();
            StringBuilder cacheBuilder = new StringBuilder();
            for (int i = 0; i < cipher.length; i++) {
                // Masking with 0xFF turns a negative byte such as -1 into "ff". A byte below 0x10
                // produces only one hex digit, so a zero is added in front; for example, 0x0A
                // becomes "0a".
                if (Integer.toHexString(0xFF & cipher[i]).length() == 1) {
                    cacheBuilder.append("0").append(Integer.toHexString(0xFF & cipher[i]));
                } else {
                    cacheBuilder.append(Integer.toHexString(0xFF & cipher[i]));
                }
            }
            cacheDigest = cacheBuilder.toString();
        } catch (Exception e) {
            L.e(e);
        }
        return cacheDigest;
    }
}
