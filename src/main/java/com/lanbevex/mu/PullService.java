/*
 * Keeps the last login time, a push switch and the main activity's class name in private
 * preferences, and checks on the main thread every ten minutes whether to post a come-back
 * notification. onStartCommand takes the activity name and login time from the starting intent.
 * While the service lives, the game can reach it through GetInstance to call IsPush or
 * SaveLastLoginTime. CheckNotify posts only when all its conditions hold, then sets notified so
 * the same absence is reminded of once.
 */
package com.lanbevex.mu;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.syvono.ms.R;

/**
 * Background service that remembers the last login and, while push is on, reminds a player who has
 * stayed away for a day to come back. The reminder opens the main activity.
 */
public class PullService extends Service {

	// Set by the game activity in onStop and cleared in onResume.
	public static boolean isAppOnBackgound = false;

	/**
	 * Set in onCreate and cleared in onDestroy, so GetInstance returns null before the service
	 * starts and after it stops.
	 */
	private static PullService instance;

	/**
	 * 10 * 60 * 1000 ms is ten minutes; the first check runs one interval after onCreate, not at
	 * once.
	 */
	private static final long CHECK_INTERVAL = 10 * 60 * 1000;
	/**
	 * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
	 */
	private static final long ABSENCE = 24 * 60 * 60 * 1000;
	private static final String CHANNEL_ID = "pull";

	private SharedPreferences sp;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Re-posts itself after each check, so checks keep repeating until onDestroy removes the
	 * callback.
	 */
	private final Runnable check = new Runnable() {
		@Override
		public void run() {
			CheckNotify();
			handler.postDelayed(this, CHECK_INTERVAL);
		}
	};

	public static PullService GetInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		sp = getSharedPreferences("pull_service", Context.MODE_PRIVATE);
		handler.postDelayed(check, CHECK_INTERVAL);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if (intent.hasExtra("mainActivityName")) {
				// Kept in preferences so CheckNotify can still build its intent after a
				// START_STICKY restart, which comes with a null intent.
				sp.edit().putString("mainActivityName", intent.getStringExtra("mainActivityName")).commit();
			}
			if (intent.hasExtra("lastLoginTime")) {
				SaveLastLoginTime(intent.getLongExtra("lastLoginTime", System.currentTimeMillis()));
			}
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(check);
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void IsPush(boolean isPush) {
		sp.edit().putBoolean("isPush", isPush).commit();
	}

	public void SaveLastLoginTime() {
		SaveLastLoginTime(System.currentTimeMillis());
	}

	// A new login time starts a new absence, which may be reminded of once.
	private void SaveLastLoginTime(long time) {
		sp.edit().putLong("lastLoginTime", time).putBoolean("notified", false).commit();
	}

	private void CheckNotify() {
		String mainActivityName = sp.getString("mainActivityName", null);
		// A missing lastLoginTime defaults to now, an absence of zero, so nothing is posted until
		// a time is saved. Example: login saved at 0 and a check at 90,000,000 gives 90,000,000 ≥
		// 86,400,000, so the reminder is posted.
		if (!sp.getBoolean("isPush", true) || !isAppOnBackgound || mainActivityName == null
				|| sp.getBoolean("notified", false)
				|| System.currentTimeMillis() - sp.getLong("lastLoginTime", System.currentTimeMillis()) < ABSENCE) {
			return;
		}
		Intent intent = new Intent();
		intent.setClassName(this, mainActivityName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Each reminder uses request code 0 and the same intent, so they share one PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel whose id already exists does not add a second one, so this is
		// repeated on each post.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
				getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
		Notification notification = new Notification.Builder(this, CHANNEL_ID)
				.setSmallIcon(getApplicationInfo().icon)
				.setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
				.setContentText(getString(R.string.pull_come_back))
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
		// Uses notification id 1 each time, so a new reminder replaces one still on screen.
		manager.notify(1, notification);
		// Only SaveLastLoginTime clears this flag again.
		sp.edit().putBoolean("notified", true).commit();
	}
}
