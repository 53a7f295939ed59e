package com.yj.zbsdk.core.utils;

import android.util.Log;

/** Logging of the SDK. */
public class LogUtils {

    public static void e(String tag, String msg) {
        // A null message is logged as "null".
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
