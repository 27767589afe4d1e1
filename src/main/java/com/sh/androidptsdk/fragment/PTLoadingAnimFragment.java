/*
 * Dialog with a spinner that, as it builds its view, posts the stored relogin token with the phone
 * info to the relogin endpoint. PTLoginFragment.loginAnswer handles success, including closing the
 * dialogs. A failure clears the token, hides this dialog by its tag "loading_fragment" and shows
 * the login dialog under "login_fragment".
 */
package com.sh.androidptsdk.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.sh.androidptsdk.common.entity.PTAccountInfo;
import com.sh.androidptsdk.common.util.HttpUtils;
import com.sh.androidptsdk.common.util.SharedPreferencesUtils;
import com.sh.androidptsdk.utils.MobileInfoUtil;
import com.sh.androidptsdk.utils.PTSdk;
import com.sh.androidptsdk.utils.http.HttpResponse;

import java.util.HashMap;

/**
 * Shown during an automatic login with the stored relogin token. When the token is refused, or no
 * answer comes, the token is dropped and the login dialog shown instead.
 */
public class PTLoadingAnimFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Activity activity = getActivity();
        // Not cancelable, so the player cannot dismiss it before the answer arrives.
        setCancelable(false);
        HashMap params = MobileInfoUtil.getPhoneMap();
        // Sends "" when no token is stored, which the server is expected to refuse.
        params.put("token", SharedPreferencesUtils.getParam(activity, "relogin_token", ""));
        HttpUtils.httpPostString("https://api.example/single/relogin", params, new HttpUtils.HttpListener() {
            @Override
            protected void onPostGet(HttpResponse httpResponse) {
                // A null result (no answer, non-200 status or unreadable body) goes the same way
                // as a refusal.
                PTAccountInfo ptAccountInfo = PTLoginFragment.loginAnswer(activity, httpResponse);
                if (ptAccountInfo == null || ptAccountInfo.getCode() != 1) {
                    SharedPreferencesUtils.setParam(activity, "relogin_token", "");
                    PTSdk.hideFragment(activity.getFragmentManager(), "loading_fragment");
                    PTSdk.showFragment(activity, "login_fragment", new PTLoginFragment());
                }
            }
        });
        // The request goes out each time onCreateView runs, for example when the view is rebuilt.
        return new ProgressBar(activity);
    }
}
