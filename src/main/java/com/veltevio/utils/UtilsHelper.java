package com.veltevio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;

/**
 * Static helpers of the game shell; the instance made in BaseActivity.initHelpers supplies their
 * context.
 */
public class UtilsHelper {
	private static Activity sActivity;

	public UtilsHelper(Activity activity) {
		// The field is static, so the latest instance's activity serves every static helper.
		sActivity = activity;
	}

	/** Hands the channel and the version to the native game once its library has loaded. */
	public void initNative() {
		String versionName = "";
		try {
			// An unknown package leaves the version as "".
			versionName = sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// This is a native call, so the game library must be loaded before initNative runs.
		nativeInit(getChannelID(), versionName);
	}

	private static native void nativeInit(String channelID, String versionName);

	/**
	 * The manifest meta-data CHANNEL_ID. aapt stores an all-digit value such as 000023 as the
	 * number 23, so a number is padded back to its six digits.
	 */
	public static String getChannelID() {
		try {
			ApplicationInfo info = sActivity.getPackageManager().getApplicationInfo(
					sActivity.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = info.metaData;
			Object value = bundle == null ? null : bundle.get("CHANNEL_ID");
			// An Integer is padded to six digits, e.g. 23 becomes "000023", while 1234567 stays
			// "1234567". Other types are returned as their text.
			if (value instanceof Integer) {
				return String.format("%06d", value);
			}
			return value == null ? "" : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) sActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void makeToast(String text, int duration) {
		// Toasts need a thread with a Looper, normally the main thread.
		Toast.makeText(sActivity, text, duration).show();
	}

	/** Deletes the folder with everything in it; a missing folder is left alone. */
	public static void removeDirectory(String path) {
		File dir = new File(path);
		File[] files = dir.listFiles();
		// listFiles gives null for a missing path or a plain file. The path itself is then still
		// deleted, so a plain file is removed too.
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					removeDirectory(file.getPath());
				} else {
					// Delete results are ignored. A file that cannot be deleted leaves its folder
					// in place, since a non-empty folder is not deleted.
					file.delete();
				}
			}
		}
		dir.delete();
	}
}
