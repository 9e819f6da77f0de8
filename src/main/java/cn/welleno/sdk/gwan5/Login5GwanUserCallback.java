/*
 * Ends a 5Gwan login once LoginHelper has fetched the user for the FGwan token. A non-null, valid
 * session saves its login time under INSTALLATION/LogTime and gives the listener a bundle with
 * Account and UserId, the latter being the GoGame user id, not the FGwan one. A null or invalid
 * session, or a fetch error, reports 1000 with get_user_fail.
 */
package cn.welleno.sdk.gwan5;

import android.content.Context;
import android.os.Bundle;

import cn.welleno.sdk.common.UserSession;
import cn.welleno.sdk.common.net.LoginResultListener;
import cn.welleno.sdk.gosdk.util.PreferenceUtil;
import cn.welleno.sdk.gosdk.util.ResourceUtil;
import cn.welleno.sdk.gosdk.util.SdkLog;

final class Login5GwanUserCallback implements LoginResultListener {
    final Login5GwanCallback owner;
    private final cn.welleno.api.ResultListener listener;
    private final Context context;

    Login5GwanUserCallback(Login5GwanCallback login5GwanCallback, cn.welleno.api.ResultListener resultListener, Context context) {
        owner = login5GwanCallback;
        this.listener = resultListener;
        this.context = context;
    }

    @Override
    public final void onResult(final UserSession userSession) {
        if (userSession != null && userSession.isValid()) {

            SdkLog.infoWhen(SdkLog.enabled, "GameSDK_5Gwan", "登录成功！返回,91UserID:" + userSession.getSdkUserId() + ",GoUserID:" + userSession.getGogameUserId());
            // The preference is written with the channel's constructor context, reached through
            // two owner links, not the context given to login.
            PreferenceUtil.save(owner.owner.context, "INSTALLATION", "LogTime", userSession.getLoginTime());
            final Bundle successBundle = new Bundle();
            successBundle.putString("Account", userSession.getAccountName());
            successBundle.putString("UserId", userSession.getGogameUserId());
            listener.onSuccess(successBundle);
        } else {
            listener.onFailure(1000, ResourceUtil.getString(context, "get_user_fail"));
        }
    }

    @Override
    public final void onError(final String s) {
        listener.onFailure(1000, ResourceUtil.getString(context, "get_user_fail"));
    }

}
