/*
 * Holds only the adapter and calls its loadNextPage on every click.
 */
package com.dorrevik.widget.paging;

import android.view.View;

/**
 * 出错后点击重试：重新读取未加载成功的那一页
 */
final class RetryListener implements View.OnClickListener {

	final PagedAdapter adapter;

	RetryListener(PagedAdapter pagedAdapter) {
		adapter = pagedAdapter;
	}

	@Override
	public final void onClick(View v) {
		adapter.loadNextPage();
	}
}
