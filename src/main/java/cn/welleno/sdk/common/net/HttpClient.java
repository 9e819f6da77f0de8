/*
 * Wraps one AsyncHttpClient: each post sends the body as UTF-8 application/json and turns the JSON
 * reply into onData or onError, and the LoginResultListener overload further converts data into a
 * UserSession. The last context posted with is kept so that cancel can drop that context's
 * requests.
 */
package cn.welleno.sdk.common.net;

import android.content.Context;

import cn.welleno.sdk.common.UserSession;
import cn.welleno.sdk.gosdk.util.SdkLog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Posts JSON to the GoGame server. Its answers are {"result":1,"data":...} or
 * {"result":0,"msg":...}; they arrive on the caller's looper.
 */
public class HttpClient {
	public interface ResponseListener {
		void onData(JSONObject data);

		void onError(String msg);
	}

	private final AsyncHttpClient client = new AsyncHttpClient();
	private Context context;

	/** Posts a login check and answers the user that the server sends back. */
	public void post(Context context, String url, String json, final LoginResultListener listener) {
		post(context, url, json, new ResponseListener() {
			@Override
			public void onData(JSONObject data) {
				listener.onResult(UserSession.fromJson(data));
			}

			@Override
			public void onError(String msg) {
				listener.onError(msg);
			}
		});
	}

	public void post(Context context, String url, String json, final ResponseListener listener) {
		// Overwritten by each post, so cancel reaches only the most recent context.
		this.context = context;
		SdkLog.debug("GoGameSDK", "post " + url + " " + json);
		client.post(context, url, new StringEntity(json, "UTF-8"), "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// A missing or non-numeric result counts as 0, so anything but 1 is an error, with
				// msg read as "" when absent.
				if (response.optInt("result") == 1) {
					JSONObject data = response.optJSONObject("data");
					// A missing data object becomes an empty one, so onData never receives null.
					listener.onData(data == null ? new JSONObject() : data);
				} else {
					listener.onError(response.optString("msg"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// The HTTP status code is not passed on; only the body's msg, or the throwable's
				// text, reaches the listener.
				listener.onError(errorResponse != null ? errorResponse.optString("msg") : String.valueOf(throwable));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A non-JSON error body is handed over as raw text.
				listener.onError(responseString != null ? responseString : String.valueOf(throwable));
			}
		});
	}

	/** Drops the requests in flight; their answers are not delivered. */
	public void cancel() {
		if (context != null) {
			client.cancelRequests(context, true);
		}
	}
}
