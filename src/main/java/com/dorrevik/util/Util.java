/*
 * checkNet returns true only when an active network exists and reports connected; the call needs
 * the ACCESS_NETWORK_STATE permission.
 */
package com.dorrevik.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Util {

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean checkNet(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
