/*
 * execute fetches the url on a new thread, parses the body into a ResTO, and posts onSuccess or
 * onFailure to the main looper.
 */
package com.dorrevik.net;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.to.ResTO;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程读取 url 并解析为 ResTO，在主线程回调
 */
public class DataRequest {

	private final Uri url;
	private final DataCallback callback;
	/**
	 * Bound to the main looper, so callbacks run there whichever thread started the request.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public DataRequest(Uri url, DataCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	/**
	 * Each call starts another thread and another fetch.
	 */
	public void execute() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final ResTO ret = ResTO.parse(new JSONObject(fetch()));
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(ret);
						}
					});
				} catch (final Exception e) {
					// Every failure ends up here: a non-200 status, I/O errors, invalid JSON, or a
					// parse error.
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onFailure(e);
						}
					});
				}
			}
		}).start();
	}

	private String fetch() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
		try {
			int code = conn.getResponseCode();
			// Only 200 passes; e.g. a 404 becomes IOException "HTTP 404".
			if (code != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + code);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
