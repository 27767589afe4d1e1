// Stand-in for the SDK's Firebase Analytics wrapper; Firebase is not reachable here. Each event is
// logged under the tag "Firebase" with its name and values.
package com.sh.androidptsdk.common.othersdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseReportUtils {
    private static FirebaseReportUtils instance;

    public static synchronized FirebaseReportUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseReportUtils();
        }
        return instance;
    }

    public void report(String event) {
        report(event, new Bundle());
    }

    public void report(String event, Bundle bundle) {
        Log.i("Firebase", event + " " + bundle);
    }
}
