// Stand-in for the SDK's Facebook wrapper; Facebook is not reachable here. Sign-out and activity
// results are logged; the fan page opens in the browser; a share fails, as Facebook can't be reached.
package com.sh.androidptsdk.common.othersdk.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.CallbackManager;
import com.sh.androidptsdk.utils.PTSdk;

public class FacebookSdk {
    private static CallbackManager mcallbackManager;

    public static void setMcallbackManager(CallbackManager callbackManager) {
        mcallbackManager = callbackManager;
    }

    public static void logout() {
        Log.i("Facebook", "logout");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("Facebook", "onActivityResult " + requestCode + " " + resultCode);
    }

    // Opens the fan page named in the dynamic info, when there is one.
    public static void OpenFbPage(Context context) {
        if (PTSdk.getInstance().getDynamicInfo() == null || TextUtils.isEmpty(PTSdk.getInstance().getDynamicInfo().getOpenfbpageurl())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PTSdk.getInstance().getDynamicInfo().getOpenfbpageurl()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void shareimg(Activity activity, Bitmap bitmap, FacebookShareCallback callback) {
        callback.onError("Facebook is not available");
    }
}
