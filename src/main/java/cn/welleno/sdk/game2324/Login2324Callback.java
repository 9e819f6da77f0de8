package cn.welleno.sdk.game2324;

import android.content.Context;

import cn.welleno.sdk.gosdk.util.ResourceUtil;
import cn.welleno.sdk.gosdk.util.SdkLog;

import com.jiubang.game2324.LoginCallBack;

final class Login2324Callback implements LoginCallBack {
    final Game2324Channel owner;
    private final Context context;

    Login2324Callback(Game2324Channel game2324Channel, Context context) {
        owner = game2324Channel;
        this.context = context;
    }

    @Override
    public final void callback(final int i, final String token, final String sid) {
        // Only code 1 counts as success; any other code shows a toast and reports a failed login
        // (1000) to the login listener.
        if (i == 1) {
            SdkLog.info(Game2324Channel.TAG, "Login to 2324 Success!");
            SdkLog.info(Game2324Channel.TAG, "sid=" + sid);
            owner.verifyLogin(sid, token);
        } else {
            SdkLog.toast(context, "登录失败！请退出游戏重试!");
            owner.resultListener.onFailure(1000, ResourceUtil.getString(context, "get_user_fail"));
        }

    }
}
