package com.veltevio.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

/** Reads the device's memory figures when the game starts and writes them to the log. */
public class MemoryInfoHelper {
	public static void initFromJava(Activity activity) {
		ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		// The memory class is the app's heap limit in MB. availMem is in bytes. Nothing is kept,
		// and the figures are only logged.
		Log.i("cocos2d-x debug", "memory class = " + activityManager.getMemoryClass() + "MB, available = "
				+ info.availMem + ", low = " + info.lowMemory);
	}
}
