/*
 * Exercises login through the SDK's login dialog against the PT server run by AppTest. It checks
 * what reaches Unity and the partner SDK logs, login by stored token, logout and the float ball.
 * logins() counts ON_LOGIN messages in the Unity log, which keeps growing across a test. floatBall
 * waits until the ball is the top child of the window's decor view.
 */
package com.lanrato.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanbevex.mu.MessageType;
import com.sh.androidptsdk.common.util.SharedPreferencesUtils;
import com.sh.androidptsdk.utils.PTSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    private static long logins() {
        return logged("Unity").stream().filter(m -> m.startsWith(unity(MessageType.ON_LOGIN))).count();
    }

    // The float ball, once the dynamic info has made it over the game.
    private static View floatBall(MainActivity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The ball is taken as the decor view's last child once that child is an ImageView.
        waitFor(() -> decor.getChildAt(decor.getChildCount() - 1) instanceof ImageView);
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    @Test
    public void newAccountLogsInAndUnityGetsUidAndToken() throws Exception {
        MainActivity activity = startMain();
        // The ball stays hidden until a login succeeds.
        assertEquals(View.GONE, floatBall(activity).getVisibility());
        activity.Login();
        logIn(activity, "alice", "secret");
        waitFor(() -> logins() == 1);
        String sent = logged("Unity").stream().filter(m -> m.startsWith(unity(MessageType.ON_LOGIN))).findFirst().get();
        // The JSON argument lies between the first '(' and the closing ')'.
        JSONObject login = new JSONObject(sent.substring(sent.indexOf('(') + 1, sent.length() - 1));
        assertEquals(PTSdk.getInstance().getPTAccountInfo().getData().getPlayers_id(), login.getInt("uid"));
        assertEquals(PTSdk.getInstance().getPTAccountInfo().getData().getToken(), login.getString("token"));
        // A new account yields both a registration event and a login event with the same uid.
        assertTrue(logged("AppsFlyer").contains("af_complete_registration {playerId=" + login.getInt("uid") + "}"));
        assertTrue(logged("AppsFlyer").contains("af_login {playerId=" + login.getInt("uid") + "}"));
        assertTrue(logged("Firebase").get(0).startsWith("sign_up"));
        // A successful login closes the login dialog.
        assertNull(shown(activity, "login_fragment"));
        assertEquals(View.VISIBLE, floatBall(activity).getVisibility());
    }

    @Test
    public void wrongPasswordShowsTheServersMsgAndEmptyFieldsSendNothing() {
        MainActivity activity = loggedIn("bob");
        PTSdk.getInstance().doLoginOut();
        // With no stored relogin token, Login opens the dialog instead of logging in by token.
        SharedPreferencesUtils.setParam(activity, "relogin_token", "");
        activity.Login();
        logIn(activity, "bob", "wrong password");
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        // An empty password is refused with a local toast, and logins stays at 1 from bob's first
        // login.
        logIn(activity, "bob", "");
        assertEquals("Please enter your account and password", ShadowToast.getTextOfLatestToast());
        assertFalse(PTSdk.getInstance().isLoginSucc());
        assertNotNull(shown(activity, "login_fragment"));
        assertEquals(1, logins());
    }

    @Test
    public void laterLoginUsesTheStoredTokenAndARefusedTokenShowsTheDialog() {
        MainActivity activity = loggedIn("carol");
        waitFor(() -> logins() == 1);
        String firstToken = PTSdk.getInstance().getPTAccountInfo().getData().getToken();

        PTSdk.getInstance().doLoginOut();
        assertFalse(PTSdk.getInstance().isLoginSucc());
        // Each partner SDK logs one logout.
        assertEquals("logout", logged("Facebook").get(0));
        assertEquals("logout", logged("Naver").get(0));
        assertEquals("logout", logged("Kakao").get(0));
        // Naver and Kakao are signed out of only while the manifest names them.
        Bundle meta = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        // Without these manifest entries, a second logout reaches Facebook alone, leaving Naver
        // and Kakao at one entry each.
        meta.remove("Naver_Client_Secret");
        meta.remove("KAKAO_APP_KEY");
        PTSdk.getInstance().doLoginOut();
        assertEquals(2, logged("Facebook").size());
        assertEquals(1, logged("Naver").size());
        assertEquals(1, logged("Kakao").size());

        activity.Login();
        // A stored token shows the loading dialog, not the login dialog.
        assertNotNull(shown(activity, "loading_fragment"));
        waitFor(() -> logins() == 2);
        assertEquals("carol", PTSdk.getInstance().getPTAccountInfo().getData().getAccount());
        // The token login issues a fresh token for the same account.
        assertFalse(firstToken.equals(PTSdk.getInstance().getPTAccountInfo().getData().getToken()));
        assertNull(shown(activity, "loading_fragment"));

        SharedPreferencesUtils.setParam(activity, "relogin_token", "stale");
        activity.Login();
        waitFor(() -> shown(activity, "login_fragment") != null);
        // A refused token is cleared from storage, the login dialog returns and no third login
        // reaches Unity.
        assertEquals("", SharedPreferencesUtils.getParam(activity, "relogin_token", ""));
        assertEquals(2, logins());
    }

    @Test
    public void floatBallTapSwitchesAccount() {
        MainActivity activity = loggedIn("dave");
        waitFor(() -> floatBall(activity).getVisibility() == View.VISIBLE);
        floatBall(activity).performClick();
        // Tapping the ball logs out, hides the ball and sends ON_LOGOUT with empty parentheses.
        assertFalse(PTSdk.getInstance().isLoginSucc());
        assertEquals(View.GONE, floatBall(activity).getVisibility());
        assertTrue(logged("Unity").contains(unity(MessageType.ON_LOGOUT) + "()"));
    }

    @Test
    public void dynamicInfoArrivesAndTheBallShowsThePlaceholder() {
        MainActivity activity = startMain();
        assertEquals(server.address() + "/float_logo.png", PTSdk.getInstance().getDynamicInfo().getFloat_logo());
        // A drawable name that exists gives a fallback image; an unknown name gives null.
        assertNotNull(PTSdk.getInstance().getImgOptions("pt_float_ball", "pt_float_ball").getImageOnFail(activity.getResources()));
        assertNull(PTSdk.getInstance().getImgOptions("pt_float_ball", "none").getImageOnFail(activity.getResources()));
        View ball = floatBall(activity);
        // Detaching the activity removes the ball from its parent, and attaching adds it back.
        activity.onDetachedFromWindow();
        assertNull(ball.getParent());
        activity.onAttachedToWindow();
        assertNotNull(ball.getParent());
    }
}
