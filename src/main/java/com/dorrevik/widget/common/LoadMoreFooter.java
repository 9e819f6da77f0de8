/*
 * A horizontal LinearLayout of four views built in code; showNormal, showLoading and showError all
 * go through show, which sets the progress bar, the text and both buttons together. Click handling
 * is supplied from outside through the two setters.
 */
package com.dorrevik.widget.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部的“加载更多”行：普通、加载中、出错三种状态；出错时显示重试和网络设置按钮
 */
public class LoadMoreFooter extends LinearLayout {

	private final ProgressBar progress;
	private final TextView text;
	private final Button retry;
	private final Button setting;

	public LoadMoreFooter(Context ctx) {
		super(ctx);
		setGravity(Gravity.CENTER);
		progress = new ProgressBar(ctx);
		// Framework ids let callers find each child with findViewById(android.R.id...) without a
		// layout file.
		progress.setId(android.R.id.progress);
		text = new TextView(ctx);
		text.setId(android.R.id.text1);
		retry = new Button(ctx);
		retry.setId(android.R.id.button1);
		retry.setText("重试");
		setting = new Button(ctx);
		setting.setId(android.R.id.button2);
		setting.setText("设置网络");
		addView(progress);
		addView(text);
		addView(retry);
		addView(setting);
		// Starts in the normal state, so both buttons stay hidden until showError.
		showNormal();
	}

	public void setRetryListener(View.OnClickListener l) {
		retry.setOnClickListener(l);
	}

	public void setNetworkSettingListener(View.OnClickListener l) {
		setting.setOnClickListener(l);
	}

	public void showNormal() {
		show(false, "加载更多", false);
	}

	public void showLoading() {
		show(true, "正在加载...", false);
	}

	public void showError() {
		show(false, "加载失败", true);
	}

	private void show(boolean loading, String msg, boolean error) {
		progress.setVisibility(loading ? VISIBLE : GONE);
		text.setText(msg);
		// Both buttons share one flag, so they appear only together, in the error state.
		retry.setVisibility(error ? VISIBLE : GONE);
		setting.setVisibility(error ? VISIBLE : GONE);
	}
}
