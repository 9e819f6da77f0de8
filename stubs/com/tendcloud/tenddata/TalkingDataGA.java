/*
 * Stand-in for the TalkingData game analytics SDK (not available here): it sends nothing anywhere;
 * every call it receives is written to the log and kept, in order, in SENT.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TalkingDataGA {
	/** The calls received, e.g. "onEvent login {extra=s1}". */
	public static final List<String> SENT = new ArrayList<String>();

	static synchronized void record(String call) {
		Log.i("TalkingData", call);
		SENT.add(call);
	}

	public static void init(Context context, String appId, String channelId) {
		record("init " + appId + " " + channelId);
	}

	public static void onResume(Activity activity) {
		record("onResume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		record("onPause " + activity.getClass().getSimpleName());
	}

	public static void onEvent(String eventId, Map<String, Object> parameters) {
		record("onEvent " + eventId + " " + parameters);
	}
}
