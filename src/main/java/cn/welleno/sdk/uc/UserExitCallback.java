/*
 * Reacts to the game SDK's exit notification by logging the data and code, then dispatching on the
 * code: -10 calls initUcSdk, -11 calls reLogin, 0 calls logoutUc, and -2 calls the static
 * onLogoutFailed. The checks are separate ifs, but each tests a different code, so at most one
 * action runs. Any other code is only logged.
 */
package cn.welleno.sdk.uc;

import cn.welleno.sdk.gosdk.util.SdkLog;
import cn.uc.gamesdk.UCCallbackListener;

final class UserExitCallback implements UCCallbackListener {

	UserExitCallback(UcSdkAdapter parent) {
		owner = parent;
	}

    private void handleExit(int code, String data) {
        String msg = (new StringBuilder("游戏接收到用户退出通知。")).append(data).append(code).toString();
        SdkLog.log(SdkLog.LEVEL_INFO, "GameSDK_UC", msg);
        if (code == -10) {
            owner.initUcSdk();
        }
        if(code == -11) {
            owner.reLogin();
        }
        if(code == 0) {
            owner.logoutUc();
        }
        if(code == -2) {
        	UcSdkAdapter.onLogoutFailed();
        }
    }

	@Override
	public final void callback(int code, Object obj) {
        // obj is cast to String for the message, so non-String data throws before any action runs.
        String msg = (new StringBuilder("游戏接收到用户退出通知。")).append((String) obj).append(code).toString();
        SdkLog.log(SdkLog.LEVEL_INFO, "GameSDK_UC", msg);
        if (code == -10) {
            owner.initUcSdk();
        }
        if(code == -11) {
            owner.reLogin();
        }
        if(code == 0) {
            owner.logoutUc();
        }
        if(code == -2) {
        	UcSdkAdapter.onLogoutFailed();
        }
	}

    private final UcSdkAdapter owner;
}
