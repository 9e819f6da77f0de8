/*
 * Registered on FGwan by the channel's constructor; a successful account switch is reported as
 * GoGameSDK.CODE_LOGOUT on the channel's callback listener, if one has been set.
 */
package cn.welleno.sdk.gwan5;

import android.os.Bundle;

import cn.welleno.api.GoGameSDK;

import com.fivegwan.multisdk.api.ResultListener;

final class SwitchAccountCallback implements ResultListener {
    final Game5GwanChannel owner;

    SwitchAccountCallback(Game5GwanChannel game5GwanChannel) {
        owner = game5GwanChannel;
    }

    @Override
    public final void onFailture(final int i, final String s) {

    }

    @Override
    public final void onSuccess(final Bundle bundle) {
        if (owner.callbackListener != null)
            owner.callbackListener.onCallBack(GoGameSDK.CODE_LOGOUT, "用户切换账号");
    }
}
