/*
 * Answers the launcher's permission prompt as granted and builds the activity it starts from that
 * intent. Once the SDK holds its dynamic info, the test makes the game's two calls and prints the
 * Unity messages and the dialog that result.
 */
package com.lanrato.cs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sh.androidptsdk.utils.PTSdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app under Robolectric as a phone would, with the PT server stand-in on loopback, and
 * plays the game's part: Init, then Login. Run with the README's start command.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        System.out.println("PT server stand-in at " + System.getProperty("pt.server"));
        TL_StartActivity launcher = Robolectric.buildActivity(TL_StartActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        System.out.println("TL_StartActivity asks for " + String.join(", ", request.requestedPermissions) + ": granted");
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // The started intent is used as is, so MainActivity gets the same component and extras the
        // launcher chose.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Init and Login run only after the dynamic reply has reached the SDK.
        waitFor(() -> PTSdk.getInstance().getDynamicInfo() != null);
        System.out.println(intent.getComponent().getClassName() + " started from the launcher's intent, running: " + !main.isFinishing());

        main.Init();
        main.Login();
        // The cast to DialogFragment below throws ClassCastException if the fragment under this
        // tag is of another kind.
        Fragment dialog = shown(main, "login_fragment");
        System.out.println("Reached Unity:");
        // Each line was written by the UnityPlayer stub's UnitySendMessage, as
        // object.method(message).
        logged("Unity").forEach(message -> System.out.println("  " + message));
        System.out.println("Showing: " + dialog.getClass().getSimpleName() + " (" + dialog.getTag() + "), dialog showing: "
                + ((android.app.DialogFragment) dialog).getDialog().isShowing());
    }
}
