// Stand-in for the SDK's Google sign-in and Play wrapper; Google services are not reachable here.
// Calls are logged under the tag "Google".
package com.sh.androidptsdk.common.othersdk.googlepay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class GoogleLoginHelper {
    private static String googleServerClientId;

    public static void setGoogleServerClientId(String clientId) {
        googleServerClientId = clientId;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("Google", "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void showGooglePlayDialog(Activity activity) {
        Log.i("Google", "showGooglePlayDialog: Google Play is not available");
    }
}
