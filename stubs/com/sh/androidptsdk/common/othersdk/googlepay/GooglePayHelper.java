// Stand-in for the SDK's Google Play billing wrapper; Google Play is not reachable here. Every
// purchase answers unpaid through onError, unless a test's own call to answerPaid(true) says
// otherwise.
package com.sh.androidptsdk.common.othersdk.googlepay;

import android.app.Activity;
import android.util.Log;

public class GooglePayHelper {
    public static final int BILLING_UNAVAILABLE = 3;
    private static boolean paid = false;

    public interface PayListener {
        void onSuccess();

        void onError(int code, String msg);
    }

    public GooglePayHelper(Activity activity) {
    }

    // For tests only.
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public void startGooglePay(String ordernum, String productId, int playerId, float money, String grepType, PayListener listener) {
        Log.i("Google", "startGooglePay " + ordernum + " " + productId + " " + playerId + " " + money);
        if (paid) {
            listener.onSuccess();
        } else {
            listener.onError(BILLING_UNAVAILABLE, "Google Play billing is not available");
        }
    }
}
