package cn.welleno.sdk.gosdk.callback;

/**
 * Result of asking the GoGame server for an order number (PayHelper.createOrder).
 */
public interface PayCallback {
	/**
	 * orderId is null when the server answered without order_number.
	 */
	void onOrderCreated(String orderId);

	void onPayFailed(int code, String msg);
}
