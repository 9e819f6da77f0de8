/*
 * Called by the LogoutDialog that Game2324Channel.logout shows; it clears the user held by
 * Game2324Manager, then forwards the dialog's code and message. With no manager, nothing is
 * cleared and the listener is not called.
 */
package cn.welleno.sdk.game2324;

import cn.welleno.api.SDKCallBackListener;
import cn.welleno.sdk.gosdk.util.SdkLog;

final class Logout2324Callback implements SDKCallBackListener {
    final Game2324Channel owner;
    private final SDKCallBackListener listener;

    Logout2324Callback(Game2324Channel game2324Channel, SDKCallBackListener sdkCallBackListener) {
        owner = game2324Channel;
        this.listener = sdkCallBackListener;
    }

    @Override
    public final void onCallBack(final int i, final String s) {
        if (owner.gameManager != null) {
            SdkLog.debug(Game2324Channel.TAG, "2324 SDK logout success!");
            owner.gameManager.ClearUserInfo();
            listener.onCallBack(i, s);
        }

    }
}
