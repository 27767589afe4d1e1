// Stand-in for the SDK's AppsFlyer wrapper; AppsFlyer is not reachable here. Each event is logged
// under the tag "AppsFlyer" with its name and values.
package com.sh.androidptsdk.common.othersdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsflyerUtils {
    private static final AppsflyerUtils instance = new AppsflyerUtils();

    public static AppsflyerUtils getInstance() {
        return instance;
    }

    public void startTracking(Context context, String devKey) {
        Log.i("AppsFlyer", "startTracking " + devKey);
    }

    public void conversion(Context context) {
        Log.i("AppsFlyer", "conversion");
    }

    public void logEvent(Context context, String eventName, Map eventValue) {
        Log.i("AppsFlyer", eventName + " " + eventValue);
    }

    public void customEvent(Context context, String eventName, Map eventValue) {
        logEvent(context, eventName, eventValue);
    }
}
