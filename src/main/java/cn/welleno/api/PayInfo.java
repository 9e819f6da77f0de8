/*
 * Plain holder the game fills before pay; PayHelper copies the user id, product id and name,
 * amount and paramStr into the order request, and does not send productMsg.
 */
package cn.welleno.api;

/**
 * One purchase: the product, its price and the game's own parameter string, passed back in the
 * order callback.
 */
public class PayInfo {
	private UserInfo userInfo;
	private String productId;
	private String productName;
	/**
	 * Boxed, so it may be null, in which case the amount key is left out of the order; NaN or
	 * infinity makes the order fail with 2005.
	 */
	private Double amount;
	private String productMsg;
	private String paramStr;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public String getProductMsg() {
		return productMsg;
	}

	public void setProductMsg(String productMsg) {
		this.productMsg = productMsg;
	}

	public String getParamStr() {
		return paramStr;
	}

	public void setParamStr(String paramStr) {
		this.paramStr = paramStr;
	}
}
