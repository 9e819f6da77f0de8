package com.veltevio.jni.notification;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the alert of the last received push until the player has confirmed it. */
public class NotificationInfoUtil {
	private static NotificationInfoUtil sInstance;
	private final SharedPreferences mPreferences;

	private NotificationInfoUtil(Context context) {
		mPreferences = context.getApplicationContext().getSharedPreferences("notification_info", Context.MODE_PRIVATE);
	}

	public static NotificationInfoUtil shareNotificationInfoUtil(Context context) {
		// The first context given wins. Only its application context is kept, so no activity is
		// held.
		if (sInstance == null) {
			sInstance = new NotificationInfoUtil(context);
		}
		return sInstance;
	}

	/** The stored alert, or "" when there is none. */
	public String getJPushAlert() {
		// A missing key reads as "".
		return mPreferences.getString("jpush_alert", "");
	}

	public void setJPushAlert(String alert) {
		// commit writes synchronously. Its success result is not checked.
		mPreferences.edit().putString("jpush_alert", alert).commit();
	}
}
