/*
 * Static helpers shared by the SDK: a level-filtered logger whose several entry points all end in
 * log, toast wrappers, an MD5 helper and device queries. getDeviceCode chains getDeviceId into
 * md5.
 */
package cn.welleno.sdk.gosdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.security.MessageDigest;

/**
 * The SDK's log, toasts and device facts. Debug and info lines are written only while enabled
 * (GoGameSDK.setDebugLog); errors always.
 */
public final class SdkLog {
	public static final int DEBUG = Log.DEBUG;
	public static final int INFO = Log.INFO;
	public static final int ERROR = Log.ERROR;
	/**
	 * The LEVEL_ names are aliases of the same android.util.Log values.
	 */
	public static final int LEVEL_INFO = INFO;
	public static final int LEVEL_ERROR = ERROR;

	/**
	 * Public and static, so one flag governs all logging in the process.
	 */
	public static boolean enabled = false;

	public static void log(int level, String tag, String msg) {
		// With enabled false, log(INFO, ...) prints nothing and log(ERROR, ...) prints; levels
		// above ERROR, such as ASSERT, also always print.
		if (enabled || level >= ERROR) {
			Log.println(level, tag, msg);
		}
	}

	public static void logDebug(int level, String tag, String msg) {
		log(level, tag, msg);
	}

	public static void print(int level, String tag, String msg) {
		log(level, tag, msg);
	}

	public static void debug(String tag, String msg) {
		log(DEBUG, tag, msg);
	}

	public static void info(String tag, String msg) {
		log(INFO, tag, msg);
	}

	public static void verbose(String tag, String msg) {
		log(Log.VERBOSE, tag, msg);
	}

	/**
	 * debugWhen and infoWhen ignore enabled and test only their own condition.
	 */
	public static void debugWhen(boolean condition, String tag, String msg) {
		if (condition) {
			Log.d(tag, msg);
		}
	}

	public static void infoWhen(boolean condition, String tag, String msg) {
		if (condition) {
			Log.i(tag, msg);
		}
	}

	public static void toast(Context context, String msg) {
		// Must run on a thread with a Looper, as Toast requires.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String msg) {
		toast(context, msg);
	}

	public static void showMessage(Context context, String msg) {
		toast(context, msg);
	}

	/** Lower-case hex MD5 of the UTF-8 bytes. */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking keeps negative bytes positive, so each byte gives exactly two digits and
				// the 16-byte digest gives 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A meta-data value of the application as text, or "" when it is missing. */
	public static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Non-string values such as integers come back through String.valueOf, e.g. 42 as
			// "42".
			Object value = info.metaData == null ? null : info.metaData.get(name);
			return value == null ? "" : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A missing ANDROID_ID becomes an empty string, so md5 still receives a non-null input.
		return id == null ? "" : id;
	}

	/** The device id as an MD5, as the server takes it for phone_md5_code. */
	public static String getDeviceCode(Context context) {
		return md5(getDeviceId(context));
	}

	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
