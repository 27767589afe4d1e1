package com.sh.androidptsdk.utils;

import android.util.Log;

/**
 * The SDK's log, under the tag "PTSdk". Debug lines are written only while isDebug is true;
 * errors always are.
 */
public class PTLogUtils {
    private static final String TAG = "PTSdk";
    private static boolean isDebug = true;

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
