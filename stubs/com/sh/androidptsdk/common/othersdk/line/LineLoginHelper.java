// Stand-in for the SDK's LINE sign-in wrapper; LINE is not reachable here. Activity results are logged.
package com.sh.androidptsdk.common.othersdk.line;

import android.content.Intent;
import android.util.Log;

public class LineLoginHelper {
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("Line", "onActivityResult " + requestCode + " " + resultCode);
    }
}
