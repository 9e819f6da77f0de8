/*
 * Receives float-button status from the game SDK and only logs the status code and data; it
 * triggers no other action.
 */
package cn.welleno.sdk.uc;

import cn.welleno.sdk.gosdk.util.SdkLog;
import cn.uc.gamesdk.UCCallbackListener;

final class FloatButtonCallback implements UCCallbackListener {

    FloatButtonCallback(CreateFloatButtonTask parent) {
        owner = parent;
    }

    private static void logStatus(int statusCode, String data) {
		SdkLog.log(SdkLog.LEVEL_INFO, "GameSDK_UC", (new StringBuilder(
				 "SelectServerActivity`floatButton CallbackstatusCode == "))
				 .append(statusCode).append("  data == ").append(data).toString());
    }

    public final void callback(int statusCode, Object obj) {
    	// The cast expects a String or null; any other type throws ClassCastException.
    	logStatus(statusCode, (String)obj);
    }

    private final CreateFloatButtonTask owner;
}
