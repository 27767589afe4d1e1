/*
 * Helpers for SDK setup and server replies: a number read from an asset, manifest meta-data, the
 * stored auto-login account name, fetching the dynamic info, and parsing order and login replies.
 * Parsing uses the opt methods, so missing fields become defaults instead of exceptions. Only bad
 * JSON or bad bytes throw, and the encode methods pass that on to their callers.
 */
package com.sh.androidptsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lanbevex.mu.CommonBaseActivity;
import com.sh.androidptsdk.common.entity.DynamicInfo;
import com.sh.androidptsdk.common.entity.PTAccountInfo;
import com.sh.androidptsdk.common.entity.PTPayInfo;
import com.sh.androidptsdk.common.util.HttpUtils;
import com.sh.androidptsdk.common.util.SharedPreferencesUtils;
import com.sh.androidptsdk.utils.http.HttpResponse;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

public class CommonUtils {

    /**
     * The number written in an asset, such as the sub channel in agent.txt. 0 when the asset is
     * missing or holds no number.
     */
    public static int ReadAssets(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            Scanner scanner = new Scanner(in, "UTF-8");
            // Takes only the first token. Example: "12 abc" gives 12, while "abc" or an empty
            // asset gives 0.
            int value = scanner.hasNextInt() ? scanner.nextInt() : 0;
            in.close();
            return value;
        } catch (Exception e) {
            PTLogUtils.e("ReadAssets " + fileName, e);
            return 0;
        }
    }

    // null when the manifest has no such meta-data.
    public static String getManifestMeta(Context context, String key) {
        return CommonBaseActivity.getManifestMeta(context, key);
    }

    /**
     * The stored account name under key, or "" when there is no relogin token to log in with.
     */
    public static String AutoAccount(String key, String reloginToken) {
        // A null or empty token gives "" without reading the preferences.
        if (TextUtils.isEmpty(reloginToken)) {
            return "";
        }
        // Needs PTSdk.mContext to be set.
        return (String) SharedPreferencesUtils.getParam(PTSdk.mContext, key, "");
    }

    // Fetches the dynamic info from the server and hands it to the SDK.
    public static void initDynamicInfo() {
        HttpUtils.httpPostString("https://api.example/single/dynamic", MobileInfoUtil.getPhoneMap(), new HttpUtils.HttpListener() {
            @Override
            protected void onPostGet(HttpResponse httpResponse) {
                try {
                    // With no answer the SDK keeps whatever dynamic info it had.
                    if (httpResponse == null || httpResponse.getResponseCode() != 200) {
                        PTLogUtils.e("initDynamicInfo: no answer");
                        return;
                    }
                    JSONObject reply = new JSONObject(new String(httpResponse.getResponseBody(), "UTF-8"));
                    JSONObject data = reply.optJSONObject("data");
                    // A missing code reads as 0 and is rejected like any code other than 1.
                    if (reply.optInt("code") != 1 || data == null) {
                        PTLogUtils.e("initDynamicInfo: " + reply.optString("msg"));
                        return;
                    }
                    DynamicInfo info = new DynamicInfo();
                    // A missing field becomes "" through optString.
                    info.setPhone(data.optString("phone"));
                    info.setQq(data.optString("qq"));
                    info.setIs_change(data.optString("is_change"));
                    info.setBg_logo(data.optString("bg_logo"));
                    info.setSm_logo(data.optString("sm_logo"));
                    info.setFloat_logo(data.optString("float_logo"));
                    info.setFloat_hide_logo(data.optString("float_hide_logo"));
                    info.setFb_fans(data.optString("fb_fans"));
                    info.setOpenfbpageurl(data.optString("openfbpageurl"));
                    info.setQq_group(data.optString("qq_group"));
                    info.setProtocol(data.optString("protocol"));
                    // Runs on the main thread, as every HttpUtils callback does.
                    PTSdk.getInstance().setDynamicInfo(info);
                } catch (Exception e) {
                    PTLogUtils.e("initDynamicInfo", e);
                }
            }
        });
    }

    // The server's answer to an order.
    public static PTPayInfo encodePayInfo(byte[] body) throws Exception {
        JSONObject reply = new JSONObject(new String(body, "UTF-8"));
        PTPayInfo payInfo = new PTPayInfo();
        payInfo.setCode(reply.optInt("code"));
        payInfo.setMsg(reply.optString("msg"));
        JSONObject data = reply.optJSONObject("data");
        if (data != null) {
            PTPayInfo.Data payData = new PTPayInfo.Data();
            payData.setOrdernum(data.optString("ordernum"));
            payData.setProduct_id(data.optString("product_id"));
            payData.setPlayer_id(data.optInt("player_id"));
            // optDouble also reads a numeric string: "6.99" gives 6.99f. A missing field gives
            // NaN.
            payData.setMoney((float) data.optDouble("money"));
            payData.setUrl(data.optString("url"));
            payInfo.setData(payData);
        }
        return payInfo;
    }

    // The server's answer to a login or relogin.
    public static PTAccountInfo encodeAccountInfo(byte[] body) throws Exception {
        JSONObject reply = new JSONObject(new String(body, "UTF-8"));
        PTAccountInfo accountInfo = new PTAccountInfo();
        accountInfo.setCode(reply.optInt("code"));
        accountInfo.setMsg(reply.optString("msg"));
        JSONObject data = reply.optJSONObject("data");
        // A reply without a data object leaves the account data null, as is usual for a refusal.
        if (data != null) {
            PTAccountInfo.Data accountData = new PTAccountInfo.Data();
            // A missing players_id or is_register reads as 0.
            accountData.setPlayers_id(data.optInt("players_id"));
            accountData.setAccount(data.optString("account"));
            accountData.setToken(data.optString("token"));
            accountData.setIs_register(data.optInt("is_register"));
            accountInfo.setData(accountData);
        }
        return accountInfo;
    }
}
