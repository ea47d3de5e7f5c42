/*
 * Wraps android.util.Log so every message goes under the one tag that the tests filter on.
 */
package com.soltaza.wrapper.util;

import android.util.Log;

public class HJLog {
    private static final String TAG = "HJSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
