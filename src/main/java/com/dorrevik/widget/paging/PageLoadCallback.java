/*
 * Carries the result of one page request made by PagedAdapter.loadNextPage back into that
 * adapter's items, page index, last-page flag and footer. Both success and failure end by clearing
 * the adapter's loading flag, so the next loadNextPage call can run.
 */
package com.dorrevik.widget.paging;

import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.to.ResTO;

import java.util.List;

final class PageLoadCallback implements DataCallback {

	final PagedAdapter adapter;

	PageLoadCallback(PagedAdapter pagedAdapter) {
		adapter = pagedAdapter;
	}

	private void handleResult(ResTO ret) {
		// Either a message or a positive code counts as an error, so pageIndex is left as it is
		// and a later loadNextPage call asks for the same page again.
		if (ret.errorMessage != null || ret.errorCode > 0) {
			adapter.footer.showError();
			adapter.onLoadError(ret.errorCode, ret.errorMessage);
			adapter.loading = false;
			return;
		}

		List<?> list = ret.getList();
		adapter.items.addAll(list);
		adapter.pageIndex += 1;
		// a page shorter than the page size means there is nothing more to load
		if (list.size() != PagedAdapter.getPageSize())
			adapter.lastPageReached = true;
		else
			adapter.footer.showNormal();
		adapter.notifyDataSetChanged();
		adapter.loading = false;
	}

	@Override
	public final void onFailure(Throwable e) {
		adapter.footer.showError();
		if (adapter.listener != null) {
			String s = e != null ? e.getMessage() : "";
			adapter.listener.onError(new Error(s));
		}
		adapter.loading = false;
	}

	@Override
	public final void onSuccess(Object obj) {
		handleResult((ResTO) obj);
	}
}
