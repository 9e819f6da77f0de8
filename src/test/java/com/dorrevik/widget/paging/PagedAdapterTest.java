/*
 * Tests PagedAdapter against a ListServer of 15 items. The anonymous subclass records each page
 * index it builds a URL for in pages and each error in errors, from both onLoadError and the
 * listener. It builds URLs from the mutable path field, so a test can send the next request to a
 * missing or malformed page. load runs a start action, then the main looper until the adapter's
 * loading flag clears.
 */
package com.dorrevik.widget.paging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import servers.ListServer;
import com.dorrevik.to.ResTO;
import com.velrobex.start.MainLooper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagedAdapterTest {

	private ListServer server;
	private String path = "list?page=";
	private final List<Integer> pages = new ArrayList<>();
	private final List<String> errors = new ArrayList<>();
	private PagedAdapter adapter;

	@Before
	public void setUp() throws Exception {
		// With 15 items, page one yields 10 rows plus the footer, a count of 11, and page two's 5
		// items end the list.
		server = new ListServer(15);
		adapter = new PagedAdapter(RuntimeEnvironment.getApplication(), e -> errors.add("listener " + e.getMessage())) {
			@Override
			public View createView(ResTO resto) {
				TextView v = new TextView(context);
				v.setText(resto.data.optString("title"));
				return v;
			}

			@Override
			public Uri buildPageUrl(int pageIndex) {
				pages.add(pageIndex);
				return Uri.parse(server.getUrl() + path + pageIndex);
			}

			@Override
			protected void onLoadError(int errCode, String errMsg) {
				errors.add(errCode + " " + errMsg);
			}
		};
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void load(Runnable start) {
		start.run();
		MainLooper.runUntil(() -> !adapter.loading);
	}

	private void retry() {
		load(() -> adapter.footer.findViewById(android.R.id.button1).performClick());
	}

	private String text(int pos) {
		return ((TextView) adapter.getView(pos, null, null)).getText().toString();
	}

	private boolean errorShown() {
		return adapter.footer.findViewById(android.R.id.button1).getVisibility() == View.VISIBLE;
	}

	@Test
	public void pagesAppendUntilShortPageEndsList() throws Exception {
		load(adapter::loadNextPage);
		assertEquals(11, adapter.getCount());
		assertEquals("item 1", text(0));
		// Position 10, after items 0 to 9, is the footer view itself.
		assertSame(adapter.footer, adapter.getView(10, null, null));
		load(adapter::loadNextPage);
		assertEquals(Arrays.asList(1, 2), pages);
		assertTrue(adapter.isLastPageReached());
		// Once the last page is reached the count is 15, with no footer row.
		assertEquals(15, adapter.getCount());
		assertEquals("item 15", text(14));
	}

	@Test
	public void failedPageShowsErrorAndRetryLoadsSamePage() throws Exception {
		path = "none?page=";
		load(adapter::loadNextPage);
		assertTrue(errorShown());
		// The HTTP 404 goes to the listener and not to onLoadError.
		assertEquals(Arrays.asList("listener HTTP 404"), errors);
		path = "list?page=x";
		retry();
		assertTrue(errorShown());
		// The page URL becomes list?page=x1, which is reported through onLoadError with code 1.
		assertEquals("1 bad page: x1", errors.get(1));
		path = "list?page=";
		retry();
		// All three requests asked for page 1, so a failed page is retried, not skipped.
		assertEquals(Arrays.asList(1, 1, 1), pages);
		assertEquals(11, adapter.getCount());
		assertEquals("item 1", text(0));
	}

	@Test
	public void noNetworkShowsErrorWithoutRequest() {
		Context ctx = RuntimeEnvironment.getApplication();
		// With no active network the error shows and buildPageUrl is never called.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		adapter.loadNextPage();
		assertTrue(errorShown());
		assertEquals(0, pages.size());
	}
}
