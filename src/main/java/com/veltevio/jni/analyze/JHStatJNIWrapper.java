/*
 * Static wrappers that forward login, payment and lifecycle events to JHStatistics. The
 * five-argument payLog posts its call to the UI thread of the activity held by UserSystemManager
 * and returns at once; every other method calls straight through on the caller's thread.
 */
package com.veltevio.jni.analyze;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.veltevio.jni.usersystem.UserSystemManager;
import com.selvalin.junhaisdk.statistics.JHStatistics;

public class JHStatJNIWrapper extends BaseJNIWrapper {
	final static String TAG = "JHStatJNIWrapper";

	public static void init(Context context) {
		JHStatistics.init(context);
	}

	/**
	 * Both loginLog overloads pass false as the second JHStatistics argument; this one omits the
	 * inGame flag.
	 */
	public static void loginLog(final String userId, final String extra) {
		Log.d(TAG, "JHStatJNIWrapper loginLog userId: " + userId + "extra: " + extra);
		JHStatistics.loginLog(userId, false, extra);
	}

	public static void loginLog(final String userId, final String extra, boolean inGame) {
		JHStatistics.loginLog(userId, false, extra, inGame);
	}

	public static void onPause(Activity context) {
		JHStatistics.onPause(context);
	}



	public static void onResume(Activity context) {
		JHStatistics.onResume(context);
	}

	/**
	 * 支付统计，在UI线程上执行
	 *
	 * @param userId      用户id
	 * @param amount      金额
	 * @param productName 产品名
	 * @param productId   产品id
	 * @param extra       附加信息
	 */
	public static void payLog(final String userId, final int amount, final String productName, final String productId, final String extra) {
		Log.d(TAG, "JHStatJNIWrapper payLog");

		// Requires UserSystemManager to hold a user system with an activity; the log runs later on
		// that activity's UI thread.
		UserSystemManager.sharedInstance().getUserSystem().getActivity().runOnUiThread(new Runnable() {
			public void run() {
				JHStatistics.payLog(userId, amount, productName, productId, extra);
			}
		});
	}

	/**
	 * Unlike the five-argument overload, this calls through on the caller's thread.
	 */
	public static void payLog(final String userId, final int amount, final String productName, final String productId, final String extra, final boolean inGame) {
		JHStatistics.payLog(userId, amount, productName, productId, extra, inGame);
	}

}
