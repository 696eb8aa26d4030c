/*
 * Wraps android.util.Log behind a single static debug flag that is off by default, so no method
 * here writes anything until setDebug(true) is called. The error overloads all lead into the form
 * that takes a tag, a message and a throwable, using "error" as the default tag. Info messages
 * longer than 3999 characters are split into consecutive chunks of that size.
 */
package com.velriria.horoysdk.util;

import android.util.Log;

import java.net.UnknownHostException;

import org.json.JSONArray;
import org.json.JSONObject;

public class L {
    private static boolean debugEnabled = false;

    public static void setDebug(boolean debug) {
        debugEnabled = debug;
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static void e(String message) {
        e("error", message);
    }

    public static void e(String tag, String message) {
        if (isDebug()) {
            Log.e(tag, message + "");
        }
    }

    public static void e(String tag, String message, Throwable e) {
        // A null throwable logs nothing. For an UnknownHostException, its message is appended on a
        // new line, because Log leaves out the stack trace for that exception type.
        if (isDebug() && e != null) {
            Log.e(tag, (StringUtils.isBlank(message) ? "error" : message) + (e instanceof UnknownHostException ? "\n" + e.getMessage() : ""), e);
        }
    }

    public static void e(String tag, Throwable e) {
        e(tag, "", e);
    }

    public static void e(Throwable e) {
        e("error", "", e);
    }

    public static void i(String message) {
        i("aaaaa", message + "");
    }

    public static void i(String tag, String message) {
        if (message != null && isDebug()) {
            if (message.length() > 3999) {
                // For an 8000-character message, the loop runs for i = 0, 1 and 2, logging the
                // ranges 0–3999, 3999–7998 and 7998–8000.
                for (int i = 0; i <= message.length() / 3999; i++) {
                    int start = i * 3999;
                    int end = (i + 1) * 3999;
                    if (end >= message.length()) {
                        Log.i(tag, message.substring(start));
                    } else {
                        Log.i(tag, message.substring(start, end));
                    }
                }
            } else {
                Log.i(tag, message);
            }
        }
    }

    public static void e(String tag, String message, String json) {
        try {
            // Valid JSON is re-indented with four spaces before it is logged. Anything that cannot
            // be parsed is logged exactly as given, because the exception is swallowed.
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                json = jsonObject.toString(4);//会添加{,[的前的空格，去掉空格要用压缩方法
            } else if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                json = jsonArray.toString(4);//会添加{,[的前的空格，去掉空格要用压缩方法
            }
        } catch (Exception e) {

        }
        String stringBuilder = message + "\n" +
                json;
        i(tag, stringBuilder);
    }
}
