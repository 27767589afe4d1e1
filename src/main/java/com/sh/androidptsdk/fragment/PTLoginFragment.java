/*
 * Shows account and password fields from the layout pt_login_fragment, looked up by name, and
 * posts them with the phone info to the login endpoint when pt_login is tapped. The static
 * loginAnswer is shared with PTLoadingAnimFragment, so manual and automatic login store the token,
 * notify the observer and close the dialogs through the same steps. This dialog itself shows only
 * the failures.
 */
package com.sh.androidptsdk.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.sh.androidptsdk.common.entity.PTAccountInfo;
import com.sh.androidptsdk.common.util.HttpUtils;
import com.sh.androidptsdk.common.util.SharedPreferencesUtils;
import com.sh.androidptsdk.utils.CommonUtils;
import com.sh.androidptsdk.utils.MResource;
import com.sh.androidptsdk.utils.MobileInfoUtil;
import com.sh.androidptsdk.utils.PTLogUtils;
import com.sh.androidptsdk.utils.PTSdk;
import com.sh.androidptsdk.utils.http.HttpResponse;

import java.util.HashMap;

/**
 * The account login dialog. An unknown account is registered by the server on its first login.
 */
public class PTLoginFragment extends DialogFragment {
    private EditText account;
    private EditText password;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        // Ids are found by name through MResource, which gives 0 when a resource is missing.
        View view = inflater.inflate(MResource.getIdByName(activity, MResource.layout, "pt_login_fragment"), container, false);
        account = view.findViewById(MResource.getIdByName(activity, MResource.id, "pt_account"));
        password = view.findViewById(MResource.getIdByName(activity, MResource.id, "pt_password"));
        view.findViewById(MResource.getIdByName(activity, MResource.id, "pt_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });
        return view;
    }

    // An empty field is refused and nothing is sent. A refusal shows the server's msg and the dialog stays.
    private void doLogin() {
        final Activity activity = getActivity();
        // TextUtils.isEmpty counts only zero-length text, so input made only of spaces is still
        // sent.
        if (TextUtils.isEmpty(account.getText()) || TextUtils.isEmpty(password.getText())) {
            Toast.makeText(activity, MResource.getIdByName(activity, MResource.string, "pt_input_empty"), Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap params = MobileInfoUtil.getPhoneMap();
        params.put("account", account.getText().toString());
        params.put("password", password.getText().toString());
        // The listener runs on the main thread, so showing a Toast there is allowed.
        HttpUtils.httpPostString("https://api.example/single/login", params, new HttpUtils.HttpListener() {
            @Override
            protected void onPostGet(HttpResponse httpResponse) {
                PTAccountInfo ptAccountInfo = loginAnswer(activity, httpResponse);
                // loginAnswer returns null when no answer came, the status was not 200, or the
                // body could not be read.
                if (ptAccountInfo == null) {
                    Toast.makeText(activity, MResource.getIdByName(activity, MResource.string, "pt_no_answer"), Toast.LENGTH_SHORT).show();
                } else if (ptAccountInfo.getCode() != 1) {
                    Toast.makeText(activity, ptAccountInfo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Takes the server's answer to a login or relogin; null when none came. On code 1 the account is
     * kept, with its token for the next automatic login, the observer is told and the dialogs close.
     */
    static PTAccountInfo loginAnswer(Activity activity, HttpResponse httpResponse) {
        // A non-200 status counts as no answer, even when the body holds a message.
        if (httpResponse == null || httpResponse.getResponseCode() != 200) {
            return null;
        }
        try {
            // Invalid JSON throws and ends in the catch. A reply without code reads as 0 and is
            // handled as a refusal.
            PTAccountInfo ptAccountInfo = CommonUtils.encodeAccountInfo(httpResponse.getResponseBody());
            if (ptAccountInfo.getCode() == 1) {
                PTSdk.getInstance().setPTAccountInfo(ptAccountInfo);
                // The saved token is what PTLoadingAnimFragment sends for the next automatic
                // login.
                SharedPreferencesUtils.setParam(activity, "relogin_token", ptAccountInfo.getData().getToken());
                SharedPreferencesUtils.setParam(activity, "acount_name", ptAccountInfo.getData().getAccount());
                // The account is stored and saved before the observer hears of it, and the dialogs
                // close last.
                PTSdk.getInstance().loginSuccess(activity, ptAccountInfo);
                PTSdk.getInstance().mObserver.OnLoginNotify(ptAccountInfo);
                PTSdk.getInstance().closeAllFragment(activity.getFragmentManager());
            }
            return ptAccountInfo;
        } catch (Exception e) {
            PTLogUtils.e("loginAnswer", e);
            return null;
        }
    }
}
