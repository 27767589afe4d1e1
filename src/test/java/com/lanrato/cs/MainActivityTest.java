/*
 * Covers MainActivity and its base activities as the Unity game drives them. The tests span the
 * launch permission step, SDK start-up, and Init's net-state and phone-info messages. They also
 * cover role strings, the exit and popup dialogs, album picking, client values and the static
 * helpers CheckValue, md5 and getManifestMeta. Results are read from Robolectric shadows and from
 * the "Unity" log, where a message reads GameObject.Method(arg).
 */
package com.lanrato.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.WindowManager;

import com.lanbevex.mu.CommonBaseActivity;
import com.lanbevex.mu.ISDK;
import com.lanbevex.mu.MessageType;
import com.lanbevex.mu.PullService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sh.androidptsdk.utils.PTSdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

public class MainActivityTest extends AppTest {

    @Test
    public void launchOpensMainActivityWhetherGrantedOrDenied() {
        // Both answers must lead to the same place.
        for (int answer : new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            TL_StartActivity start = Robolectric.buildActivity(TL_StartActivity.class).setup().get();
            // The shadow records the launcher's last permission request and its code, which are
            // replayed below.
            ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
            assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", request.requestedPermissions[0]);
            start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {answer});
            // Whether permission is granted or denied, the launcher opens MainActivity and
            // finishes itself.
            assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
            assertTrue(start.isFinishing());
        }
    }

    @Test
    public void startKeepsTheDeviceHashAndInitializesTheSdk() {
        MainActivity activity = startMain();
        String hash = activity.getSharedPreferences("isfirstenter", Activity.MODE_PRIVATE).getString("devicemd5", "");
        assertEquals(MSCommonBaseActivity.md5("0"), hash);
        assertTrue(PTSdk.getInstance().isInitSdk());
        assertEquals("100001", PTSdk.getInstance().getMarket_id());
        // The market id is a string, and the sub channel is an int.
        assertEquals(1, PTSdk.getInstance().getSub_Channel());
        assertEquals(3002, shadowOf(activity).getLastRequestedPermission().requestCode);
        // SDK files go under the app's external files directory.
        assertTrue(PTSdk.getInstance().getPthySdcardDir().startsWith(activity.getExternalFilesDir("").getPath()));
        assertTrue(ImageLoader.getInstance().isInited());
        // The first-enter report is made once per install, not once per start.
        startMain();
        // The AppsFlyer event whose text starts "af_login {content" is that report, and its count
        // stays 1 after the second start.
        assertEquals(1, logged("AppsFlyer").stream().filter(m -> m.startsWith("af_login {content")).count());
        assertEquals(hash, activity.getSharedPreferences("isfirstenter", Activity.MODE_PRIVATE).getString("devicemd5", ""));
    }

    @Test
    public void initSendsNetStateAndPhoneInfoAndReportsOnlyNetChanges() {
        MainActivity activity = startMain();
        activity.Init();
        String netState = unity(MessageType.ON_CHANGE_NET_STATE);
        // Init's first Unity message is the net state, carrying GetNetState's value.
        assertEquals(Collections.singletonList(netState + "(" + activity.GetNetState() + ")"), logged("Unity").subList(0, 1));
        String phoneInfo = logged("Unity").stream().filter(m -> m.startsWith(unity(MessageType.ON_GET_PHONE_INFO))).findFirst().get();
        // split with limit -1 keeps trailing empty fields, so an empty last value still counts
        // toward six; the sixth field is the device hash.
        String[] fields = phoneInfo.substring(phoneInfo.indexOf('(') + 1, phoneInfo.length() - 1).split("~", -1);
        assertEquals(6, fields.length);
        assertEquals(MSCommonBaseActivity.md5("0"), fields[5]);
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(PullService.class.getName(), service.getComponent().getClassName());
        // Init starts PullService and passes the main activity's class name.
        assertEquals(MainActivity.class.getName(), service.getStringExtra("mainActivityName"));

        long before = logged("Unity").stream().filter(m -> m.startsWith(netState)).count();
        ShadowConnectivityManager connectivity = shadowOf(activity.getSystemService(ConnectivityManager.class));
        connectivity.setBackgroundDataSetting(true);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the two broadcasts before the network is removed.
        shadowOf(Looper.getMainLooper()).idle();
        connectivity.setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Three broadcasts over two distinct states add exactly two net-state messages, and a
        // missing network is sent as "(null)".
        assertEquals(before + 2, logged("Unity").stream().filter(m -> m.startsWith(netState)).count());
        assertTrue(logged("Unity").contains(netState + "(null)"));
        // Destroyed before the game calls Init, an activity has no receiver to unregister.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        Robolectric.buildActivity(CommonBaseActivity.class).setup().destroy();
    }

    @Test
    public void loginOutAndShowCenterSendLogout() {
        MainActivity activity = startMain();
        activity.LoginOut();
        activity.ShowCenter();
        // LoginOut and ShowCenter each send one ON_LOGOUT with no argument.
        assertEquals(2, logged("Unity").stream().filter(m -> m.equals(unity(MessageType.ON_LOGOUT) + "()")).count());
    }

    @Test
    public void roleStringsSetTheRoleFields() {
        MainActivity activity = startMain();
        // Fields are space-separated. Counting from zero, index 1 is the name, 3 the zone, 5 the
        // balance and 8 the creation time, so here the name is "Hero", the zone "2" and the time
        // "12345".
        activity.CreateRole("1001 Hero 5 2 S2 300 1 guild 12345");
        assertEquals("Hero", activity.roleName);
        assertEquals("2", activity.zoneId);
        assertEquals("12345", activity.roleCTime);
        activity.UpdatePlayerInfo("1001 Hero 6 3 S3 400 2 guild 12345");
        // UpdatePlayerInfo reads the same layout, giving zone "3" and balance "400".
        assertEquals("3", activity.zoneId);
        assertEquals("400", activity.balance);
        activity.UpdateLevel(9);
        // The int level is stored as the string "9".
        assertEquals("9", activity.roleLevel);
        // Eight fields end at index 7, so reading index 8 throws.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> activity.CreateRole("1001 Hero 5 2 S2 300 1 guild"));
    }

    @Test
    public void exitDialogCancelClosesIt() {
        MainActivity activity = startMain();
        activity.Exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // isOpenExit is true while the exit dialog shows.
        assertTrue(dialog.isShowing() && activity.isOpenExit);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button closes the dialog and clears isOpenExit.
        assertFalse(dialog.isShowing() || activity.isOpenExit);
    }

    @Test
    public void popupDialogClickSendsRetry() {
        // Both activities serve as ISDK, so the same dialog flow is checked on each.
        List<Supplier<ISDK>> starts = Arrays.asList(AppTest::startMain, () -> Robolectric.buildActivity(CommonBaseActivity.class).setup().get());
        for (int i = 0; i < starts.size(); i++) {
            // The first word becomes the positive button's text, and the second becomes the
            // message.
            starts.get(i).get().PopupDialog("Retry Network_lost extra");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // An application window, which needs no overlay permission.
            assertTrue(dialog.getWindow().getAttributes().type < WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW);
            assertEquals("Network_lost", shadowOf(dialog).getMessage().toString());
            assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The Unity log accumulates, so after loop pass i the retry count is i + 1.
            assertEquals(i + 1, logged("Unity").stream().filter(m -> m.equals(unity(MessageType.ON_CLICK_RETRY) + "()")).count());
            assertFalse(dialog.isShowing());
        }
    }

    // The media store's answer to the picked image's uri.
    public static class Album extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the caller's projection, so the one path lands in whichever column
            // was asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"/sdcard/DCIM/photo.jpg"});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void openAlbumSendsThePickedPathAndForwardsTheResult() {
        MainActivity activity = startMain();
        activity.OpenAlbum();
        // OpenAlbum starts a pick activity for a result on the external images store.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        Robolectric.buildContentProvider(Album.class).create("album");
        // The picked uri comes back with RESULT_OK, whose value is -1.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://album/1")));
        assertTrue(logged("Unity").contains(unity("OnOpenAlbum") + "(/sdcard/DCIM/photo.jpg)"));
        for (String helper : new String[] {"Facebook", "Google", "Line"}) {
            // Each of the three helpers logs the forwarded result once, with request code 1 and
            // result code -1.
            assertEquals(Collections.singletonList("onActivityResult 1 -1"), logged(helper));
        }
    }

    @Test
    public void clientValuesAndHelpers() {
        MainActivity activity = startMain();
        activity.SetClientValue("server", "S2");
        assertEquals("S2", activity.getClientValue("server"));
        // A key that was never set gives the string "null", not null.
        assertEquals("null", activity.getClientValue("missing"));
        activity.setClipboard("invite-42");
        // The text copied by setClipboard is the first item of the primary clip.
        assertEquals("invite-42", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        // Asset text comes back with its trailing newline, and a missing asset gives an empty
        // string.
        assertEquals("1\n", activity.getFromAssets("agent.txt"));
        assertEquals("", activity.getFromAssets("missing.txt"));
        assertEquals("YOUR_FACEBOOK_APP_ID", MSCommonBaseActivity.getManifestMeta(activity, "FacebookAppID"));
        // A manifest meta-data name that is absent gives null.
        assertNull(MSCommonBaseActivity.getManifestMeta(activity, "missing"));
    }

    @Test
    public void checkValueAndMd5Rules() {
        // CheckValue turns "null" and the empty string into "0" and passes other text through.
        assertEquals("0", MSCommonBaseActivity.CheckValue("null"));
        assertEquals("0", MSCommonBaseActivity.CheckValue(""));
        assertEquals("abc", MSCommonBaseActivity.CheckValue("abc"));
        // Empty input gives an empty string rather than a digest.
        assertEquals("", MSCommonBaseActivity.md5(""));
        assertEquals("cfcd208495d565ef66e7dff9f98764da", MSCommonBaseActivity.md5("0"));
        // 0x0c and other bytes under 0x10 keep their leading zero.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", MSCommonBaseActivity.md5("a"));
    }
}
