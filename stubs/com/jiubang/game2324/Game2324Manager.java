/*
 * Stand-in for the 2324 game SDK (a sign-in and billing service, not available here). Login signs
 * in a generated account and answers its token and session id; a recharge answers unpaid (an empty
 * result) unless a test has called setPaid(true); the float bar is a small view over the activity.
 */
package com.jiubang.game2324;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.UUID;

public class Game2324Manager {
	private static final Game2324Manager sInstance = new Game2324Manager();
	private static boolean sPaid = false;

	private boolean mInitialized;
	private String mSid;
	private TextView mFloatbar;

	public static Game2324Manager getInstance() {
		return sInstance;
	}

	/** Billing answers unpaid unless a test sets paid. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public void Init(Context context, int gameId, int cpId, InitCallBack callback) {
		mInitialized = gameId > 0 && cpId > 0;
		callback.callback(mInitialized ? 1 : 0);
	}

	public void Login(Activity activity, LoginCallBack callback) {
		if (!mInitialized) {
			callback.callback(0, null, null);
			return;
		}
		mSid = "2324" + Math.abs(UUID.randomUUID().getLeastSignificantBits() % 100000000L);
		callback.callback(1, UUID.randomUUID().toString().replace("-", ""), mSid);
	}

	public void ClearUserInfo() {
		mSid = null;
	}

	public void Recharge(Activity activity, float amount, RechargeCallBack callback, String orderId) {
		callback.callback(sPaid && mSid != null && amount > 0 ? "2324-" + orderId : "");
	}

	public void showFloatbar(Activity activity) {
		if (mSid == null) {
			return;
		}
		if (mFloatbar == null || mFloatbar.getContext() != activity) {
			destroyFloatbar();
			mFloatbar = new TextView(activity);
			mFloatbar.setText("2324");
			ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			content.addView(mFloatbar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
		}
		mFloatbar.setVisibility(TextView.VISIBLE);
	}

	public void hideFloatbar() {
		if (mFloatbar != null) {
			mFloatbar.setVisibility(TextView.GONE);
		}
	}

	public void destroyFloatbar() {
		if (mFloatbar != null) {
			((ViewGroup) mFloatbar.getParent()).removeView(mFloatbar);
			mFloatbar = null;
		}
	}
}
