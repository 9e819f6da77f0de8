/*
 * Stand-in for the Wandoujia game SDK (a sign-in and billing service, not available here). login
 * shows a sign-in dialog for a generated player on the activity last given to init or onResume:
 * 登录 answers LOGIN with the player's id and token, 取消 answers CANCEL. A payment answers unpaid,
 * shown in a toast. While a player is signed in, a resumed activity shows the Wandoujia bar, a small
 * view that onPause hides.
 */
package com.wandoujia.mariosdk.plugin.api.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wandoujia.mariosdk.plugin.api.model.callback.OnLoginFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.LoginFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.UnverifiedPlayer;

import java.util.Random;
import java.util.UUID;

public class WandouGamesApi {
	private Activity activity;
	private String playerId;
	private TextView bar;

	/** The SDK's plugin is part of this stand-in: nothing to load. */
	public static void initPlugin(Context context, long appId, String appKey) {
	}

	public static class Builder {
		public Builder(Context context, long appId, String appKey) {
		}

		public WandouGamesApi create() {
			return new WandouGamesApi();
		}
	}

	public void init(Activity activity) {
		this.activity = activity;
	}

	public void login(final OnLoginFinishedListener listener) {
		final String id = String.valueOf(10000000 + new Random().nextInt(90000000));
		new AlertDialog.Builder(activity).setTitle("豌豆荚登录").setMessage("账号: wdj" + id)
				.setPositiveButton("登录", (dialog, which) -> {
					playerId = id;
					listener.onLoginFinished(LoginFinishType.LOGIN,
							new UnverifiedPlayer(id, UUID.randomUUID().toString().replace("-", "")));
				})
				.setNegativeButton("取消", (dialog, which) -> listener.onLoginFinished(LoginFinishType.CANCEL, null))
				.setCancelable(false).show();
	}

	/** price is in fen. */
	public void pay(Activity activity, String productName, long price, String orderId) {
		Toast.makeText(activity, "豌豆荚支付 " + productName + " " + price / 100.0 + "元 订单" + orderId + ": 未支付",
				Toast.LENGTH_SHORT).show();
	}

	public void onResume(Activity activity) {
		this.activity = activity;
		if (playerId == null) {
			return;
		}
		if (bar == null || bar.getContext() != activity) {
			bar = new TextView(activity);
			bar.setText("豌豆荚");
			((ViewGroup) activity.findViewById(android.R.id.content)).addView(bar, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
		}
		bar.setVisibility(View.VISIBLE);
	}

	public void onPause(Activity activity) {
		if (bar != null) {
			bar.setVisibility(View.GONE);
		}
	}
}
