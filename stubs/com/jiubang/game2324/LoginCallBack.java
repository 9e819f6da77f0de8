/* Stand-in for the 2324 game SDK (not available here): see Game2324Manager. */
package com.jiubang.game2324;

public interface LoginCallBack {
	void callback(int code, String token, String sid);
}
