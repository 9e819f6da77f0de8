/* Stand-in for the UC game SDK (not available here): see UCGameSDK. The answer to a call: a code and its data. */
package cn.uc.gamesdk;

public interface UCCallbackListener {
	void callback(int code, Object data);
}
