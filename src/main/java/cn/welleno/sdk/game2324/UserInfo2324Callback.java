/*
 * Finishes a 2324 login after LoginHelper.fetchUser. A non-null, valid session saves its login
 * time under INSTALLATION/LogTime and answers the channel's stored login listener with the account
 * name and the GoGame user id. A null or invalid session, or a fetch error, answers with code 1000
 * and the get_user_fail string.
 */
package cn.welleno.sdk.game2324;

import android.os.Bundle;

import cn.welleno.sdk.common.UserSession;
import cn.welleno.sdk.common.net.LoginResultListener;
import cn.welleno.sdk.gosdk.util.PreferenceUtil;
import cn.welleno.sdk.gosdk.util.ResourceUtil;
import cn.welleno.sdk.gosdk.util.SdkLog;

final class UserInfo2324Callback implements LoginResultListener {
    final Game2324Channel owner;

    UserInfo2324Callback(Game2324Channel game2324Channel) {
        owner = game2324Channel;
    }

    @Override
    public final void onResult(final UserSession userSession) {
        if (userSession != null && userSession.isValid()) {
            SdkLog.infoWhen(SdkLog.enabled, Game2324Channel.TAG, "登录成功！返回,2324 UserID:" + userSession.getSdkUserId() + ",GoUserID:" + userSession.getGogameUserId());
            PreferenceUtil.save(owner.context, "INSTALLATION", "LogTime", userSession.getLoginTime());
            final Bundle successBundle = new Bundle();
            successBundle.putString("Account", userSession.getAccountName());
            successBundle.putString("UserId", userSession.getGogameUserId());
            // The listener is read from the channel now, so it is the one from the latest login
            // call, not necessarily the one that started this fetch.
            owner.resultListener.onSuccess(successBundle);
        } else {
            owner.resultListener.onFailure(1000, ResourceUtil.getString(owner.context, "get_user_fail"));
        }
    }

    @Override
    public final void onError(final String s) {
        owner.resultListener.onFailure(1000, ResourceUtil.getString(owner.context, "get_user_fail"));
    }
}
