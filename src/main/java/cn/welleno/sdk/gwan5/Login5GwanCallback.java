/*
 * Receives the FGwan login result. On success it reads userid, username and token from the bundle
 * and logs the first two. It sends only the token to LoginHelper.fetchUser, whose answer goes to
 * Login5GwanUserCallback. On FGwan failure the listener gets code 1000 and get_user_fail, and
 * FGwan's own code and message are dropped.
 */
package cn.welleno.sdk.gwan5;

import android.content.Context;
import android.os.Bundle;

import cn.welleno.sdk.common.net.LoginHelper;
import cn.welleno.sdk.gosdk.util.ResourceUtil;
import cn.welleno.sdk.gosdk.util.SdkLog;

import com.fivegwan.multisdk.api.ResultListener;

final class Login5GwanCallback implements ResultListener {
    final Game5GwanChannel owner;
    private final Context context;
    private final cn.welleno.api.ResultListener listener;

    Login5GwanCallback(Game5GwanChannel game5GwanChannel, Context context, cn.welleno.api.ResultListener resultListener) {
        owner = game5GwanChannel;
        this.context = context;
        this.listener = resultListener;
    }

    @Override
    public final void onFailture(final int i, final String s) {
        listener.onFailure(1000, ResourceUtil.getString(context, "get_user_fail"));
    }

    @Override
    public final void onSuccess(final Bundle bundle) {
        final String userId = bundle.getString("userid");
        final String userName = bundle.getString("username");
        final String token = bundle.getString("token");
        SdkLog.debugWhen(SdkLog.enabled, "GameSDK_5Gwan", "userid=" + userId + ",username=" + userName);
        // The helper is kept on the channel, so later logins reuse it.
        if (owner.loginHelper == null) owner.loginHelper = new LoginHelper();
        owner.loginHelper.fetchUser(context, owner.config, token, null, new Login5GwanUserCallback(this, listener, context));
    }
}
