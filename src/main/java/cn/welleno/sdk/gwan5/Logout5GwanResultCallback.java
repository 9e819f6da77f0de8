/*
 * Holds the LogoutDialog's code and message, fixed when Logout5GwanCallback builds this object,
 * until FGwan logout answers. On success the caller's listener receives exactly those two values,
 * and the bundle FGwan returns is not read.
 */
package cn.welleno.sdk.gwan5;

import android.os.Bundle;

import cn.welleno.api.SDKCallBackListener;
import cn.welleno.sdk.gosdk.util.SdkLog;

import com.fivegwan.multisdk.api.ResultListener;

final class Logout5GwanResultCallback implements ResultListener {
    final Logout5GwanCallback owner;
    private final SDKCallBackListener listener;
    private final int code;
    private final String message;

    Logout5GwanResultCallback(Logout5GwanCallback logout5GwanCallback, SDKCallBackListener sdkCallBackListener, int code, String message) {
        owner = logout5GwanCallback;
        listener = sdkCallBackListener;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void onFailture(final int i, final String s) {

    }

    @Override
    public final void onSuccess(final Bundle bundle) {
        SdkLog.debugWhen(SdkLog.enabled, "GameSDK_5Gwan", "5Gwan logout Success!");
        listener.onCallBack(code, message);

    }

}
