/*
 * Gathers the game's ids and SDK version from the PTSdk singleton, plus the device model and OS
 * release, into one map of six keys.
 */
package com.sh.androidptsdk.utils;

import android.os.Build;

import java.util.HashMap;

/**
 * The fields that go with every request to the PT server.
 */
public class MobileInfoUtil {

    public static HashMap getPhoneMap() {
        // A new map is made on each call, so a caller can add keys without affecting other
        // callers.
        HashMap params = new HashMap();
        params.put("game_id", PTSdk.getInstance().getGameId());
        params.put("market_id", PTSdk.getInstance().getMarket_id());
        params.put("sub_channel", PTSdk.getInstance().getSub_Channel());
        params.put("sdk_version", PTSdk.getInstance().getSdkVersionName());
        params.put("model", Build.MODEL);
        params.put("os_version", Build.VERSION.RELEASE);
        return params;
    }
}
