/*
 * Handles the session result of a login exchange, and each path dismisses the owner's progress
 * dialog. A valid session is copied into the owner's request: the SDK user id becomes the app id,
 * the account name the channel id, and the session id the platform id. Its login time is saved
 * under INSTALLATION/LogTime, and the listener gets Account and UserId. A null or invalid session,
 * or an error, reports code 1000 with the get_user_fail string.
 */
package cn.welleno.sdk.uc;

import android.os.Bundle;

import cn.welleno.sdk.channel.base.ui.ProgressDialogUtil;
import cn.welleno.sdk.common.UserSession;
import cn.welleno.sdk.common.net.LoginResultListener;
import cn.welleno.sdk.gosdk.util.PreferenceUtil;
import cn.welleno.sdk.gosdk.util.ResourceUtil;
import cn.welleno.sdk.gosdk.util.SdkLog;

final class LoginCallback implements LoginResultListener {

    LoginCallback(UcSdkAdapter parent) {
        owner = parent;
    }

    @Override
    public final void onResult(UserSession userSession) {
        // The dialog is dismissed before anything else, so it closes even if a later step throws.
        ProgressDialogUtil.dismiss(owner.progressDialog);
        if (userSession != null && userSession.isValid()) {
            SdkLog.logDebug(SdkLog.LEVEL_INFO, "GameSDK_UC",
                        (new StringBuilder("登录成功！返回")).append(",UCUserID:")
                                .append(userSession.getSdkUserId()).append(",GoUserID:")
                                .append(userSession.getGogameUserId()).toString());
            owner.request.setAppId(userSession.getSdkUserId());
            owner.request.setGogameUserId(userSession.getGogameUserId());
            owner.request.setChannelId(userSession.getAccountName());
            owner.request.setLoginTime(userSession.getLoginTime());
            owner.request.setPlatformId(userSession.getSessionId());
            PreferenceUtil.save(owner.activity, "INSTALLATION", "LogTime", 
                                userSession.getLoginTime());
            Bundle bundle = new Bundle();
            bundle.putString("Account", userSession.getAccountName());
            // UserId carries the gogame user id, not the SDK user id that went into setAppId.
            bundle.putString("UserId", userSession.getGogameUserId());
            owner.listener.onSuccess(bundle);
        } else {
            SdkLog.log(SdkLog.LEVEL_ERROR, "GameSDK_UC",
                        (new StringBuilder("登录失败！返回MSG:")).append(ResourceUtil.getString(owner.activity, "get_user_fail")).toString());
            owner.listener.onFailure(1000, ResourceUtil.getString(owner.activity, "get_user_fail"));
        }
    }

    @Override
    public final void onError(String error) {
        SdkLog.log(SdkLog.LEVEL_ERROR, "GameSDK_UC", (new StringBuilder("登录失败！返回MSG:")).append(error).toString());
        owner.listener.onFailure(1000, ResourceUtil.getString(owner.activity, "get_user_fail"));
        // On this path the dialog is closed after the listener is notified, the reverse of the
        // order in onResult.
        ProgressDialogUtil.dismiss(owner.progressDialog);
    }

    private final UcSdkAdapter owner;
}
