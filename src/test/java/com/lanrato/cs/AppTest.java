package com.lanrato.cs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lanbevex.mu.PullService;
import com.lanbevex.mu.U3DInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sh.androidptsdk.common.othersdk.googlepay.GooglePayHelper;
import com.sh.androidptsdk.common.util.FloatBallUtils;
import com.sh.androidptsdk.utils.PTSdk;
import com.syvono.ms.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import ptserver.PTServer;

/**
 * Base of the app's tests: the PT server stand-in on loopback with pt.server pointing at it, and
 * the SDK's singletons made anew for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static PTServer server;

    @Before
    public void resetApp() throws Exception {
        if (server == null) {
            server = new PTServer(0);
        }
        System.setProperty("pt.server", server.address());
        for (Class<?> singleton : new Class<?>[] {PTSdk.class, FloatBallUtils.class, PullService.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        GooglePayHelper.answerPaid(false);
        PullService.isAppOnBackgound = false;
    }

    // MainActivity as the launcher starts it, with the dynamic info fetched.
    protected static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> PTSdk.getInstance().getDynamicInfo() != null);
        return activity;
    }

    // The dialog under tag while it is added; a closed one stays known to the back stack.
    protected static Fragment shown(MainActivity activity, String tag) {
        activity.getFragmentManager().executePendingTransactions();
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() ? fragment : null;
    }

    // Fills the login dialog and taps its button.
    protected static void logIn(MainActivity activity, String account, String password) {
        View dialog = shown(activity, "login_fragment").getView();
        ((EditText) dialog.findViewById(R.id.pt_account)).setText(account);
        ((EditText) dialog.findViewById(R.id.pt_password)).setText(password);
        dialog.findViewById(R.id.pt_login).performClick();
    }

    // MainActivity logged in through the login dialog as a new account.
    protected static MainActivity loggedIn(String account) {
        MainActivity activity = startMain();
        activity.Login();
        logIn(activity, account, "secret");
        waitFor(() -> PTSdk.getInstance().isLoginSucc());
        return activity;
    }

    // Runs the main looper until the condition holds, for at most ten seconds.
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    // What was logged under tag, such as each message that reached Unity under "Unity".
    protected static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    protected static String unity(String method) {
        return U3DInterface.GAME_OBJECT + "." + method;
    }
}
