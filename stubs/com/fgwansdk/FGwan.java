/*
 * Stand-in for the 5Gwan SDK (a sign-in and billing service, not available here). Login signs in a
 * generated account (userid, username, token); a payment answers unpaid unless a test has called
 * setPaid(true). Its own screens (float bar, account switch) are not here, so the context, role and
 * lifecycle calls only keep the game running.
 */
package com.fgwansdk;

import android.content.Context;
import android.os.Bundle;

import com.fivegwan.multisdk.api.ResultListener;

import java.util.UUID;

public class FGwan {
	public static final int CODE_NOT_LOGGED_IN = -1;
	public static final int CODE_UNPAID = -2;
	private static boolean sPaid = false;

	private final String mAppId;
	private String mUserId;

	public FGwan(Context context, String appId, String appKey) {
		mAppId = appId;
	}

	/** Billing answers unpaid unless a test sets paid. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public void setSwitchAccountListener(ResultListener listener) {
	}

	public void setCurrentContext(Context context) {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public void login(ResultListener listener) {
		mUserId = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits() % 100000000L));
		Bundle bundle = new Bundle();
		bundle.putString("userid", mUserId);
		bundle.putString("username", "5gwan_" + mUserId);
		bundle.putString("token", mAppId + "-" + UUID.randomUUID().toString().replace("-", ""));
		listener.onSuccess(bundle);
	}

	public void submitRoleInfo(String serverId, String serverName, String roleId, String roleName, String roleLevel,
			String balance, String partyName, String vipLevel) {
	}

	public void logout(Context context, ResultListener listener) {
		mUserId = null;
		listener.onSuccess(new Bundle());
	}

	public void pay(String productName, int amount, String orderId, String serverId, ResultListener listener) {
		if (mUserId == null) {
			listener.onFailture(CODE_NOT_LOGGED_IN, "not logged in");
		} else if (!sPaid) {
			listener.onFailture(CODE_UNPAID, "未支付");
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("orderid", orderId);
			listener.onSuccess(bundle);
		}
	}
}
