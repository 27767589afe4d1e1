package com.sh.androidptsdk.utils;

import android.content.Context;

/**
 * Looks resources up by type and name, so the SDK needs no R class of its own.
 */
public class MResource {
    public static final String layout = "layout";
    public static final String id = "id";
    public static final String drawable = "drawable";
    public static final String string = "string";

    // 0 when there is no such resource.
    public static int getIdByName(Context context, String className, String name) {
        return context.getResources().getIdentifier(name, className, context.getPackageName());
    }
}
