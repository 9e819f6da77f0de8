/*
 * Runs a PagedAdapter as a JUnit test under Robolectric, paging through a ListServer on loopback
 * and printing the rows and the footer state after each command. main passes the list size to the
 * test as a system property and runs it. run builds the adapter; its error callbacks and its
 * data-set observer set the shared answered flag, which each load then waits on. The shown field
 * carries over between commands, so print lists only rows it has not printed before.
 */
package com.dorrevik.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import servers.ListServer;
import com.dorrevik.to.ResTO;
import com.dorrevik.widget.gate.Gate;
import com.dorrevik.widget.paging.PagedAdapter;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Pages a PagedAdapter through a list of N items (argument, default 25) served by ListServer on
 * loopback, one command per stdin line: next, retry, settings, net off|on, server stop|start,
 * gate open|close. Without input it pages to the end of the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagingExample {

	public static void main(String[] args) {
		// The test reads the size from this property, since JUnitCore passes the test no
		// arguments.
		System.setProperty("paging.total", args.length > 0 ? args[0] : "25");
		Result r = JUnitCore.runClasses(PagingExample.class);
		for (Failure f : r.getFailures())
			System.out.println("FAILURE: " + f.getTrace());
		// Exits with 0 only when the test passed, and 1 otherwise.
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	private ListServer server;
	private int shown;
	/**
	 * Set by an error callback or by a data-set change; the wait after a load stops as soon as it
	 * is true.
	 */
	private boolean answered;

	@Test
	public void run() throws Exception {
		int total = Integer.parseInt(System.getProperty("paging.total"));
		server = new ListServer(total);
		Context ctx = RuntimeEnvironment.getApplication();
		PagedAdapter adapter = new PagedAdapter(ctx, e -> {
			answered = true;
			System.out.println("listener: error " + e.getMessage());
		}) {
			@Override
			public View createView(ResTO resto) {
				TextView v = new TextView(context);
				v.setText(resto.data.optString("title"));
				return v;
			}

			@Override
			public Uri buildPageUrl(int pageIndex) {
				System.out.println("request page " + pageIndex);
				// The URL is read from server on each request, so after server start the pages
				// come from the new server.
				return Uri.parse(server.getUrl() + "list?page=" + pageIndex);
			}

			@Override
			protected void onLoadError(int errCode, String errMsg) {
				answered = true;
				System.out.println("load error " + errCode + ": " + errMsg);
			}
		};
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				answered = true;
			}
		});
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network info in place at start, kept so that net on can put back what net off
		// cleared.
		NetworkInfo net = cm.getActiveNetworkInfo();
		// Position 0 is taken before any command runs and is kept as the footer row; later steps
		// read its progress bar, text and buttons.
		View footer = adapter.getView(0, null, null);
		Gate gate = new Gate();
		System.out.println("list server " + server.getUrl() + " with " + total + " items");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line = in.readLine();
		// When there is no input at all, batch mode starts: the loop issues next until the adapter
		// reports the last page.
		boolean interactive = line != null;
		while (interactive ? line != null : !adapter.isLastPageReached()) {
			String cmd = interactive ? line.trim() : "next";
			System.out.println("> " + cmd);
			if (cmd.equals("next") || cmd.equals("retry") || cmd.equals("settings")) {
				answered = false;
				if (cmd.equals("next") && adapter.isLastPageReached())
					System.out.println("(end of list: nothing more to load)");
				else if (cmd.equals("next"))
					adapter.loadNextPage();
				else if (footer.findViewById(android.R.id.button1).getVisibility() != View.VISIBLE)
					System.out.println("(no " + cmd + " control shown)");
				else
					footer.findViewById(cmd.equals("retry") ? android.R.id.button1 : android.R.id.button2).performClick();
				// Waits at most 500 x 10 ms, about five seconds, idling the main looper so that
				// responses posted from the server thread get handled. It stops early once a
				// callback has answered or the progress bar is hidden.
				for (int i = 0; i < 500 && !answered && footer.findViewById(android.R.id.progress).getVisibility() == View.VISIBLE; i++) {
					Thread.sleep(10);
					shadowOf(Looper.getMainLooper()).idle();
				}
				if (cmd.equals("settings")) {
					// settings prints the activity that the footer button started, not the rows.
					Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
					if (started != null)
						System.out.println("started " + started);
				} else
					print(adapter, footer);
			} else if (cmd.startsWith("net ")) {
				// Any net command that does not end in on clears the active network.
				shadowOf(cm).setActiveNetworkInfo(cmd.endsWith("on") ? net : null);
			} else if (cmd.equals("server stop")) {
				server.stop();
			} else if (cmd.equals("server start")) {
				// The new server serves the same total; its URL is printed because buildPageUrl
				// will use it.
				server = new ListServer(total);
				System.out.println("list server " + server.getUrl());
			} else if (cmd.startsWith("gate ")) {
				gate.setOpen(cmd.endsWith("open"));
				System.out.println("gate condition: " + gate.getCondition().check());
			} else if (!cmd.isEmpty()) {
				System.out.println("unknown command");
			}
			line = interactive ? in.readLine() : null;
		}
		server.stop();
	}

	/** Prints the rows the list shows that were not printed before, then the footer row. */
	private void print(PagedAdapter adapter, View footer) {
		// The footer takes the last position until the last page is reached. For example, getCount
		// 11 before the end gives 10 rows, printed as rows 1-10, and shown becomes 10.
		int rows = adapter.isLastPageReached() ? adapter.getCount() : adapter.getCount() - 1;
		StringBuilder sb = new StringBuilder();
		for (int i = shown; i < rows; i++)
			sb.append(i > shown ? ", " : "").append(((TextView) adapter.getView(i, null, null)).getText());
		if (rows > shown)
			System.out.println("shows rows " + (shown + 1) + "-" + rows + ": " + sb);
		shown = rows;
		if (adapter.isLastPageReached())
			System.out.println("end of list: " + rows + " rows, no footer row");
		else
			System.out.println("footer row: " + ((TextView) footer.findViewById(android.R.id.text1)).getText()
					+ (footer.findViewById(android.R.id.button1).getVisibility() == View.VISIBLE ? " [重试] [设置网络]" : ""));
	}
}
