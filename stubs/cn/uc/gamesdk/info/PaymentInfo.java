/* Stand-in for the UC game SDK (not available here): see cn.uc.gamesdk.UCGameSDK. One payment. */
package cn.uc.gamesdk.info;

public class PaymentInfo {
	private float amount;

	public void setCustomInfo(String customInfo) {
	}

	public void setServerId(int serverId) {
	}

	public void setNotifyUrl(String notifyUrl) {
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public float getAmount() {
		return amount;
	}
}
