package com.sh.androidptsdk.common.util;

import android.content.Context;

/**
 * The SDK's preferences. Values are kept as strings, which is what the SDK stores.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "pt_sdk";

    public static Object getParam(Context context, String key, Object defaultObject) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, (String) defaultObject);
    }

    public static void setParam(Context context, String key, Object object) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, (String) object).commit();
    }
}
