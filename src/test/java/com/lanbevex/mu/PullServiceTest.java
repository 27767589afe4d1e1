/*
 * Checks PullService's come-back notification under Robolectric. started() runs Init and starts
 * the service with the intent Init asked for. It then sends a second start command carrying a
 * login time two days old. notificationsAfter advances the main looper's clock and reads what was
 * posted. The static PullService.isAppOnBackgound flag, which AppTest resets to false, decides
 * whether a notification may appear.
 */
package com.lanbevex.mu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.lanrato.cs.AppTest;
import com.lanrato.cs.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

public class PullServiceTest extends AppTest {
    /**
     * 2 × 24 × 60 × 60 × 1000 = 172,800,000 milliseconds.
     */
    private static final long TWO_DAYS = 2 * 24 * 60 * 60 * 1000L;

    // The game started by Init, and the service started as Init asks, with a login two days old.
    private static MainActivity started(ActivityController<MainActivity> controller) {
        MainActivity activity = controller.setup().get();
        activity.Init();
        Intent init = shadowOf(activity).getNextStartedService();
        // The service is created and started with startId 1 before GetInstance is used below.
        Robolectric.buildService(PullService.class, init).create().startCommand(0, 1);
        Intent away = new Intent(activity, PullService.class).putExtra("lastLoginTime", System.currentTimeMillis() - TWO_DAYS);
        // The second command, with startId 2, sets the last login to now minus two days.
        PullService.GetInstance().onStartCommand(away, 0, 2);
        return activity;
    }

    private static List<Notification> notificationsAfter(MainActivity activity, int minutes) {
        // idleFor moves the looper clock forward and runs every task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
        return shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void comeBackNotificationOpensTheMainActivityOncePerAbsence() {
        MainActivity activity = started(Robolectric.buildActivity(MainActivity.class));
        PullService.isAppOnBackgound = true;
        List<Notification> posted = notificationsAfter(activity, 11);
        assertEquals(1, posted.size());
        assertEquals("Your heroes miss you. Come back and play!", shadowOf(posted.get(0)).getContentText());
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // After thirty more minutes there is still one notification, so one absence posts once.
        assertEquals(1, notificationsAfter(activity, 30).size());
    }

    @Test
    public void noNotificationWhileTheAppIsInFront() {
        MainActivity activity = started(Robolectric.buildActivity(MainActivity.class));
        // With the app left in front (flag false), eleven minutes post nothing.
        assertEquals(0, notificationsAfter(activity, 11).size());
    }

    @Test
    public void shieldPushTurnsPushOffAndOn() {
        MainActivity activity = started(Robolectric.buildActivity(MainActivity.class));
        PullService.isAppOnBackgound = true;
        // Upper-case "TRUE" also shields push.
        activity.ShieldPush("TRUE");
        assertEquals(0, notificationsAfter(activity, 11).size());
        activity.ShieldPush("false");
        assertEquals(1, notificationsAfter(activity, 11).size());
    }

    @Test
    public void stopSavesTheLastLoginTime() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().get();
        Intent saved = shadowOf(first).getNextStartedService();
        assertEquals(PullService.class.getName(), saved.getComponent().getClassName());
        // The saved time must lie within 5000 ms of now.
        assertEquals(System.currentTimeMillis(), saved.getLongExtra("lastLoginTime", 0), 5000);

        // With the service running, the stop replaces the two-day-old login time.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = started(controller);
        controller.pause().stop();
        // The stop reset the absence to now, so eleven minutes later nothing is due.
        assertEquals(0, notificationsAfter(activity, 11).size());
    }
}
