/*
 * Runnable that starts the game SDK login on the owner's activity with owner.loginCallback. If
 * login throws UCCallbackListenerNullException, the error is printed and reported to the owner's
 * listener with code 1000.
 */
package cn.welleno.sdk.uc;

import cn.welleno.sdk.gosdk.util.SdkLog;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;

final class LoginTask implements Runnable {

    LoginTask(UcSdkAdapter parent) {
        owner = parent;
    }

    @Override
    public final void run() {
        try {
            UCGameSDK.defaultSDK().login(owner.activity, owner.loginCallback);
            // This is logged once the call returns, so it marks that login was requested, not that
            // it completed.
            SdkLog.log(SdkLog.LEVEL_INFO, "GameSDK_UC", "defaultSDK().login()");
        } catch (UCCallbackListenerNullException e) {
            e.printStackTrace();
            owner.listener.onFailure(1000, "用户登录失败");
        }
    }

    private final UcSdkAdapter owner;
}
