/*
 * Handles the server's activation reply and always dismisses the progress dialog. A valid session
 * copies its ids, account name, login time and session id into the SDK's own session. It also
 * stores the login time in preferences and reports Account and UserId. A null or invalid session,
 * or an error, reports failure code 1000.
 */
package cn.welleno.sdk.wandou;

import android.os.Bundle;

import cn.welleno.sdk.channel.base.ui.ProgressDialogUtil;
import cn.welleno.sdk.common.UserSession;
import cn.welleno.sdk.common.net.LoginResultListener;
import cn.welleno.sdk.gosdk.util.PreferenceUtil;
import cn.welleno.sdk.gosdk.util.ResourceUtil;
import cn.welleno.sdk.gosdk.util.SdkLog;

final class UserInfoCallback implements LoginResultListener  {
    UserInfoCallback(WandouSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onResult(UserSession usersession) {
        ProgressDialogUtil.dismiss(this.sdk.progressDialog);
        if (usersession != null && usersession.isValid()) {
            SdkLog.log(SdkLog.DEBUG, WandouSdk.TAG, "登录成功！返回,WDJUserID:" + usersession.getSdkUserId() + ",GoUserID:" + usersession.getGogameUserId());
            // The SDK session was built in activateGame before the request. These copies replace
            // its session id, which was the Wandou token, with the server's value.
            this.sdk.session.setSdkUserId(usersession.getSdkUserId());
            this.sdk.session.setGogameUserId(usersession.getGogameUserId());
            this.sdk.session.setAccountName(usersession.getAccountName());
            this.sdk.session.setLoginTime(usersession.getLoginTime());
            this.sdk.session.setSessionId(usersession.getSessionId());
            // Saved in the "INSTALLATION" preferences under the key "LogTime".
            PreferenceUtil.save(this.sdk.context, "INSTALLATION", "LogTime", usersession.getLoginTime());
            Bundle bundle = new Bundle();
            bundle.putString("Account", usersession.getAccountName());
            bundle.putString("UserId", usersession.getGogameUserId());
            this.sdk.listener.onSuccess(bundle);
        } else {
            this.sdk.listener.onFailure(1000, ResourceUtil.getString(this.sdk.context, "get_user_fail"));
        }
    }

    @Override
    public final void onError(String msg) {
        // The server's msg is neither logged nor passed on; the listener gets the "get_user_fail"
        // resource text.
        SdkLog.log(SdkLog.INFO, WandouSdk.TAG, "登录失败！返回MSG:" + ResourceUtil.getString(this.sdk.context, "get_user_fail"));
        this.sdk.listener.onFailure(1000, ResourceUtil.getString(this.sdk.context, "get_user_fail"));
        ProgressDialogUtil.dismiss(this.sdk.progressDialog);
    }

    final WandouSdk sdk;
}
