/* Stand-in for the UC game SDK (not available here): see cn.uc.gamesdk.UCGameSDK. A paid order. */
package cn.uc.gamesdk.info;

public class OrderInfo {
	private final String orderId;
	private final float orderAmount;

	public OrderInfo(String orderId, float orderAmount) {
		this.orderId = orderId;
		this.orderAmount = orderAmount;
	}

	public String getOrderId() {
		return orderId;
	}

	public float getOrderAmount() {
		return orderAmount;
	}

	public int getPayWay() {
		return 1;
	}

	public String getPayWayName() {
		return "UC账户";
	}
}
