package com.veltevio.jni.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * Receives the pushes delivered to the app (broadcast ACTION_PUSH_RECEIVED with the text in
 * EXTRA_ALERT) and stores each alert, which BaseActivity shows on the next resume.
 */
public class JPushManager {
	public static final String ACTION_PUSH_RECEIVED = "com.veltevio.push.RECEIVED";
	public static final String EXTRA_ALERT = "alert";

	private static Context sContext;

	public static void setJPushContext(Context context) {
		sContext = context;
	}

	public static void initJPush() {
		// The application context keeps the receiver beyond any activity. setJPushContext must be
		// called first, and each call registers another receiver.
		sContext.getApplicationContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String alert = intent.getStringExtra(EXTRA_ALERT);
				Log.i("cocos2d-x debug", "push received: " + alert);
				// A push without the alert extra is ignored. A new alert replaces the stored one.
				if (alert != null) {
					NotificationInfoUtil.shareNotificationInfoUtil(context).setJPushAlert(alert);
				}
			}
		}, new IntentFilter(ACTION_PUSH_RECEIVED), Context.RECEIVER_EXPORTED);
	}
}
