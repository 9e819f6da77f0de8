/*
 * Routes the Wandou login result. A cancel reports failure code 1000. A player with both a token
 * and an id goes on to server activation through activateGame. Any other result reports code 1000
 * with the "get_user_fail" text.
 */
package cn.welleno.sdk.wandou;

import android.text.TextUtils;

import cn.welleno.sdk.gosdk.util.ResourceUtil;
import cn.welleno.sdk.gosdk.util.SdkLog;

import com.wandoujia.mariosdk.plugin.api.model.callback.OnLoginFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.LoginFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.UnverifiedPlayer;

final class LoginListener implements OnLoginFinishedListener{

    LoginListener(WandouSdk sdk) {
        this.sdk = sdk;
    }

    public final void onLoginFinished(LoginFinishType loginfinishtype, UnverifiedPlayer unverifiedplayer) {
        // Every finish type other than CANCEL takes the success path, which relies only on the
        // token and id checks below.
        if (loginfinishtype.equals(LoginFinishType.CANCEL)) {
            this.sdk.listener.onFailure(1000, "取消登录");
            SdkLog.log(SdkLog.INFO, WandouSdk.TAG, "login cancal");
        } else {
            String token = unverifiedplayer.getToken();
            String userId = unverifiedplayer.getId();
            // Both values must be non-empty, because activateGame sends the token as the session
            // id and the id as Uin.
            if (TextUtils.isEmpty(token) == false && TextUtils.isEmpty(userId) == false) {
                SdkLog.log(SdkLog.INFO, WandouSdk.TAG, "login success");
                this.sdk.activateGame(token, userId);
            } else {
                SdkLog.log(SdkLog.INFO, WandouSdk.TAG, "sessionId Or uid is null");
                this.sdk.listener.onFailure(1000, ResourceUtil.getString(this.sdk.context, "get_user_fail"));
            }
        }
    }

    final WandouSdk sdk;
}
