/*
 * Stand-in for the PPTV game SDK (a sign-in and billing service, not available here).
 * startLoginActivity shows a sign-in dialog for a generated user: 登录 answers its session and
 * bound user name, 取消 answers a cancel. A payment answers failed (unpaid) unless a test has
 * called setPaid(true), then success.
 */
package com.pptv.vassdk.agent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.pptv.vassdk.agent.listener.LoginListener;
import com.pptv.vassdk.agent.listener.PayListener;
import com.pptv.vassdk.agent.model.LoginResult;
import com.pptv.vassdk.agent.model.PayResult;
import com.pptv.vassdk.agent.utils.CfgUtil;

import java.util.Random;
import java.util.UUID;

public class PptvVasAgent {
	private static boolean sPaid = false;
	private static boolean sDebug;
	private static String sAppId;
	private static String sUser;

	/** Billing answers unpaid unless a test sets paid. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public static void init(Context context, String appId, boolean flag, String extra1, String extra2) {
		sAppId = appId;
	}

	public static void setDebugMode(boolean debug) {
		sDebug = debug;
	}

	public static void startLoginActivity(Activity activity, final LoginListener listener) {
		final String user = "pp" + (10000000 + new Random().nextInt(90000000));
		new AlertDialog.Builder(activity).setTitle("PPTV登录").setMessage("账号: " + user)
				.setPositiveButton("登录", (dialog, which) -> {
					sUser = user;
					listener.onLoginSuccess(new LoginResult(sAppId + "-" + UUID.randomUUID().toString().replace("-", ""), user));
				})
				.setNegativeButton("取消", (dialog, which) -> listener.onLoginCancel())
				.setCancelable(false).show();
	}

	/** amount is in yuan; count is the number of items. */
	public static void startPayActivity(Activity activity, String serverId, String roleId, String orderId, int count,
			String amount, PayListener listener) {
		String goods = count + "x" + CfgUtil.toCurrency(Float.parseFloat(amount));
		if (sDebug) {
			Log.d("PptvVasAgent", "pay " + goods + " server " + serverId + " role " + roleId + " order " + orderId);
		}
		if (sPaid && sUser != null) {
			listener.onPaySuccess(new PayResult("支付成功 " + goods));
		} else {
			listener.onPayFail(new PayResult("未支付 " + goods));
		}
	}
}
