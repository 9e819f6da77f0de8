/*
 * Handles the game SDK initialisation result. Code -100 logs an error and calls initUcSdk again,
 * so each failure starts another attempt. Code 0 registers the logout listener and, when
 * showFloatButton is set, calls reLogin. Any other code is only logged.
 */
package cn.welleno.sdk.uc;

import cn.welleno.sdk.common.SdkConfig;
import cn.welleno.sdk.gosdk.util.SdkLog;
import cn.uc.gamesdk.UCCallbackListener;

final class InitCallback implements UCCallbackListener {

    InitCallback(UcSdkAdapter parent) {
        owner = parent;
    }

    private void handleInitResult(int code, String msg) {
        SdkLog.log(SdkLog.LEVEL_INFO, "GameSDK_UC", (new StringBuilder("UCGameSDK初始化接口返回数据")).append(" msg:").append(msg)
                    .append(",code:").append(code).append(",debug:")
                    .append(SdkConfig.isDebugEnabled()).append("\n").toString()
        );
        switch (code) {
        case -100:
            SdkLog.log(SdkLog.LEVEL_ERROR, "GameSDK_UC", "初始化失败，重新初始化");
            owner.initUcSdk();
            break;
        case 0:
            owner.registerLogoutListener();
            if (owner.showFloatButton) {
            	owner.reLogin();
            }
            break;
        default:
            break;
        }
    }

	@Override
	public final void callback(int code, Object data) {
        // data is cast to String for the log, so a non-String value throws before the switch runs.
        SdkLog.log(SdkLog.LEVEL_INFO, "GameSDK_UC", (new StringBuilder("UCGameSDK初始化接口返回数据")).append(" msg:")
        		.append((String) data)
                .append(",code:").append(code)
                .append(",debug:").append(SdkConfig.isDebugEnabled()).append("\n")
                .toString()
       );
        switch (code) {
        case -100:
            SdkLog.log(SdkLog.LEVEL_ERROR, "GameSDK_UC", "初始化失败，重新初始化");
            owner.initUcSdk();
            break;
        case 0:
            // The logout listener is registered only here, so it is not in place until
            // initialisation returns 0.
            owner.registerLogoutListener();
            if (owner.showFloatButton) {
            	owner.reLogin();
            }
            break;
        default:
            break;
        }
	}

    private final UcSdkAdapter owner;
}
