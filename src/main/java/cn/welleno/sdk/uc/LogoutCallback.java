/*
 * Receives logout notifications from the game SDK. Code -702 logs the event and forwards the
 * owner's loginState and pendingData to the SDKCallBackListener given at construction. Code -703
 * and all other codes are ignored.
 */
package cn.welleno.sdk.uc;

import cn.welleno.api.SDKCallBackListener;
import cn.welleno.sdk.gosdk.util.SdkLog;
import cn.uc.gamesdk.UCCallbackListener;

final class LogoutCallback implements UCCallbackListener {

    LogoutCallback(UcSdkAdapter parent, SDKCallBackListener listener) {
        owner = parent;
        this.listener = listener;
    }

    private void handleLogout(int code) {
        switch (code) {
        case -702:
            SdkLog.log(SdkLog.LEVEL_INFO, "GameSDK_UC", "UC Game Logout");
            listener.onCallBack(owner.loginState, owner.pendingData);
            break;
        case -703:
            break;
        }
    }

	@Override
	public final void callback(int code, Object data) {
        switch (code) {
        case -702:
            SdkLog.log(SdkLog.LEVEL_INFO, "GameSDK_UC", "UC Game Logout");
            // Both fields are read when the callback fires, so the listener sees the owner's
            // values as they stand when the logout arrives.
            listener.onCallBack(owner.loginState, owner.pendingData);
            break;
        case -703:
            break;
        }
	}

    private final SDKCallBackListener listener;
    private final UcSdkAdapter owner;
}
