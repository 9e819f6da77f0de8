/* Stand-in for the 2324 game SDK (not available here): see Game2324Manager. */
package com.jiubang.game2324;

public interface RechargeCallBack {
	void callback(String result);
}
