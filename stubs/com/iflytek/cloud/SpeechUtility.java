// Stand-in for the iFlytek speech SDK's set-up; there is no cloud to register with here.
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        Log.i("iFlytek", "createUtility " + params);
        return new SpeechUtility();
    }
}
