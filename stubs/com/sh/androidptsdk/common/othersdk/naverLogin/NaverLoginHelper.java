// Stand-in for the SDK's Naver sign-in wrapper; Naver is not reachable here. Sign-out is logged.
package com.sh.androidptsdk.common.othersdk.naverLogin;

import android.util.Log;

public class NaverLoginHelper {
    public static void loginout() {
        Log.i("Naver", "logout");
    }
}
