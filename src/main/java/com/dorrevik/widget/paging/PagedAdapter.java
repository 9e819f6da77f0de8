/*
 * Backs a list view with items loaded page by page, ten per page. A subclass supplies the URL for
 * a page number and the row view for each ResTO. loadNextPage starts a DataRequest whose
 * PageLoadCallback appends the results and updates pageIndex, lastPageReached and loading. While
 * more pages may exist, getCount adds one slot and getView returns the shared LoadMoreFooter
 * there. The constructor wires the footer's retry and network-setting listeners.
 */
package com.dorrevik.widget.paging;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorrevik.CallbackListener;
import com.dorrevik.net.DataRequest;
import com.dorrevik.to.ResTO;
import com.dorrevik.util.Util;
import com.dorrevik.widget.common.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

public abstract class PagedAdapter extends BaseAdapter {

	protected LoadMoreFooter footer;
	protected List items;
	protected Context context;
	/**
	 * Number of pages loaded so far. loadNextPage requests pageIndex + 1, so the first request
	 * asks for page 1.
	 */
	int pageIndex = 0;
	boolean lastPageReached = false;
	boolean loading = false;
	private List cachedViews;
	protected CallbackListener listener;

	public PagedAdapter(Context ctx, CallbackListener listener) {
		context = ctx;
		this.listener = listener;
		items = new ArrayList();
		cachedViews = new ArrayList();
		footer = new LoadMoreFooter(ctx);
		footer.setRetryListener(new RetryListener(this));
		footer.setNetworkSettingListener(new NetworkSettingListener(this));
	}

	public abstract View createView(ResTO resto);
	public abstract Uri buildPageUrl(int pageIndex);

	/**
	 * 当加载错误时，该方法被调用
	 */
	protected void onLoadError(int errCode, String errMsg) {
	}

	public final boolean isLastPageReached() {
		return lastPageReached;
	}

	static int getPageSize() {
		return 10;
	}

	private ResTO getResAt(int pos) {
		return (items != null && items.size() > pos) ? (ResTO) items.get(pos)
				: null;
	}

	/**
	 * 读取下一页数据
	 */
	public final void loadNextPage() {
		// Calls made while a request is in flight are ignored, so the same page is not requested
		// twice. The callback clears the flag.
		if (loading) return;
		if (!Util.checkNet(context)) {
			footer.showError();
			return;
		}
		loading = true;
		footer.showLoading();
		Uri url = buildPageUrl(pageIndex + 1);
		new DataRequest(url, new PageLoadCallback(this)).execute();
	}

	@Override
	public int getCount() {
		int cnt = items.size();
		// The extra slot holds the footer. Once the last page is reached, the count equals the
		// number of items.
		if (!lastPageReached) cnt++;
		return cnt;
	}

	@Override
	public Object getItem(int pos) {
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup group) {
		View result;
		if (!lastPageReached && pos == getCount() - 1)
			result = footer;
		else if (cachedViews.size() > pos)
			result = (View) cachedViews.get(pos);
		else {
			result = createView((ResTO) items.get(pos));
			cachedViews.add(result);
		}
		return result;
	}
}
