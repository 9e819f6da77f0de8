/*
 * Passes the logout dialog's control id and text unchanged to the caller's listener; the stored
 * WandouSdk reference is not read here.
 */
package cn.welleno.sdk.wandou;

import cn.welleno.api.SDKCallBackListener;

final class LogoutCallback implements SDKCallBackListener {

    LogoutCallback(WandouSdk sdk, SDKCallBackListener sdkcallbacklistener) {
        this.sdk = sdk;
        this.listener = sdkcallbacklistener;
    }

    @Override
    public final void onCallBack(int controlId, String strCallBack) {
        this.listener.onCallBack(controlId, strCallBack);
    }

    private final SDKCallBackListener listener;
    final WandouSdk sdk;
}
