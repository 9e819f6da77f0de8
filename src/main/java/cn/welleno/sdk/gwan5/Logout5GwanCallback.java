/*
 * Called by the LogoutDialog with a code and message; rather than forwarding them directly, it
 * runs FGwan logout with the dialog's context and hands both to Logout5GwanResultCallback, which
 * forwards them after FGwan reports success.
 */
package cn.welleno.sdk.gwan5;

import android.content.Context;

import cn.welleno.api.SDKCallBackListener;

final class Logout5GwanCallback implements SDKCallBackListener {
    final Game5GwanChannel owner;
    private final Context context;
    private final SDKCallBackListener listener;

    Logout5GwanCallback(Game5GwanChannel game5GwanChannel, Context context, SDKCallBackListener sdkCallBackListener) {
        owner = game5GwanChannel;
        this.context = context;
        this.listener = sdkCallBackListener;
    }

    @Override
    public final void onCallBack(final int i, final String s) {
        owner.fgwanSdk.setCurrentContext(context);
        owner.fgwanSdk.logout(context, new Logout5GwanResultCallback(this, listener, i, s));
    }
}
