/*
 * On click, opens the system wireless settings screen through the adapter's context.
 */
package com.dorrevik.widget.paging;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 打开系统的网络设置
 */
final class NetworkSettingListener implements View.OnClickListener {

	final PagedAdapter adapter;

	NetworkSettingListener(PagedAdapter pagedAdapter) {
		adapter = pagedAdapter;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// Needed when that context is not an Activity, which otherwise cannot start an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(intent);
	}
}
