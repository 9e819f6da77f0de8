package com.veltevio.jni.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltevio.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine's push delegate: the local notifications that the native game asks for through the
 * engine (addNotification) are scheduled when the game goes to the background and cancelled when
 * it comes back to the front.
 */
public class PushNotificationCenter {
	private static final PushNotificationCenter sInstance = new PushNotificationCenter();
	private static final String EXTRA_MESSAGE = "message";
	private static final String EXTRA_ID = "id";

	/**
	 * Each entry is {message String, delay Integer}. The entry's index serves as both the alarm
	 * request code and the notification id.
	 */
	private final List<Object[]> mNotifications = new ArrayList<Object[]>();

	public static PushNotificationCenter getInstance() {
		return sInstance;
	}

	/** Called through the engine: show message delaySeconds after the game leaves the front. */
	public void addNotification(String message, int delaySeconds) {
		// Entries are never removed here, so every switch to the background schedules all of them
		// again.
		mNotifications.add(new Object[] { message, delaySeconds });
	}

	public void switchToBackstage() {
		Context context = BaseActivity.getStaticContext();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (int i = 0; i < mNotifications.size(); i++) {
			Object[] n = mNotifications.get(i);
			// Seconds become ms with a long multiply, so large delays do not overflow, e.g. 3600
			// becomes now + 3,600,000 ms. RTC_WAKEUP wakes the device.
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (Integer) n[1] * 1000L,
					getAlarmIntent(context, i, (String) n[0]));
		}
	}

	/** Cancels the scheduled notifications and removes the shown ones. */
	public static void toStopNotification(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (int i = 0; i < sInstance.mNotifications.size(); i++) {
			// PendingIntent matching ignores extras, so a null message still cancels the alarm
			// scheduled with code i.
			am.cancel(getAlarmIntent(context, i, null));
		}
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	private static PendingIntent getAlarmIntent(Context context, int id, String message) {
		Intent intent = new Intent(context, Receiver.class).putExtra(EXTRA_MESSAGE, message)
				.putExtra(EXTRA_ID, id);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing intent with this message. Newer
		// Android requires IMMUTABLE or MUTABLE.
		return PendingIntent.getBroadcast(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/** Shows a due notification; tapping it opens the game. */
	public static class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());
			// Creating an existing channel again changes nothing, so it is done on every receive.
			nm.createNotificationChannel(new NotificationChannel("game", title, NotificationManager.IMPORTANCE_DEFAULT));
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Notification notification = new Notification.Builder(context, "game")
					.setSmallIcon(android.R.drawable.ic_dialog_info)
					.setContentTitle(title)
					.setContentText(intent.getStringExtra(EXTRA_MESSAGE))
					.setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE))
					.build();
			// One notification per index. A later one with the same index replaces the shown one.
			nm.notify(intent.getIntExtra(EXTRA_ID, 0), notification);
		}
	}
}
