package cn.welleno.api;

/**
 * Events that the SDK or a channel sends on its own, such as 2006 when the account is switched.
 */
public interface SDKCallBackListener {
	/**
	 * Called from adapters and from switchAccount, with codes as in ResultListener.
	 */
	void onCallBack(int code, String msg);
}
