// Stand-in for the SDK's Kakao sign-in wrapper; Kakao is not reachable here. Sign-out is logged.
package com.sh.androidptsdk.common.othersdk.Kakao;

import android.util.Log;

public class KaKaoLoginHelper {
    public static void loginout() {
        Log.i("Kakao", "logout");
    }
}
