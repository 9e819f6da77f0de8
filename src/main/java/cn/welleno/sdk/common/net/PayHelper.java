/*
 * createOrder signs a RequestParams for the order method, adds the user and product fields and
 * posts them to the order URL. The order number comes back through onOrderCreated, and each
 * failure comes through onPayFailed with one of the two codes.
 */
package cn.welleno.sdk.common.net;

import android.content.Context;

import cn.welleno.api.PayInfo;
import cn.welleno.sdk.common.RequestParams;
import cn.welleno.sdk.common.SdkConfig;
import cn.welleno.sdk.gosdk.callback.PayCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the GoGame server for an order number (IGetOrderNumber) before a channel takes the payment.
 */
public class PayHelper {
	/** The server refused the order. */
	public static final int CODE_PAY_FAILED = 2004;
	/** The order could not be asked for: its parameters are incomplete. */
	public static final int CODE_PARAM_ERROR = 2005;

	private HttpClient httpClient;

	public void createOrder(Context context, SdkConfig config, PayInfo payInfo, final PayCallback callback) {
		if (httpClient == null) {
			httpClient = new HttpClient();
		}
		RequestParams params = new RequestParams(config.getGoAppId(), config.getChannelId(), String.valueOf(config.getUseSdk()));
		// Signed before the order fields are put, using the method name and the GoGame app key.
		params.signRequest(RequestParams.GET_ORDER_NUMBER_METHOD, config.getGoAppKey());
		JSONObject json = params.toJson();
		try {
			// A null user or null field drops that key, because org.json's put with a null value
			// removes the name.
			json.put("user_id", payInfo.getUserInfo() == null ? null : payInfo.getUserInfo().getUserId());
			json.put("product_id", payInfo.getProductId());
			json.put("product_name", payInfo.getProductName());
			json.put("amount", payInfo.getAmount());
			json.put("param_str", payInfo.getParamStr());
		} catch (JSONException e) {
			// Reached e.g. when amount is NaN or infinite, which put rejects; no request is sent.
			callback.onPayFailed(CODE_PARAM_ERROR, e.getMessage());
			return;
		}
		httpClient.post(context, RequestParams.BASE_URL_ORDER + RequestParams.GET_ORDER_NUMBER_METHOD, json.toString(),
				new HttpClient.ResponseListener() {
					@Override
					public void onData(JSONObject data) {
						// A reply without order_number yields null rather than an error.
						callback.onOrderCreated(data.optString("order_number", null));
					}

					@Override
					public void onError(String msg) {
						callback.onPayFailed(CODE_PAY_FAILED, msg);
					}
				});
	}
}
