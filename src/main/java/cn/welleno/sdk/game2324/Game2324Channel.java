/*
 * Connects the common plugin interfaces to Game2324Manager, which the constructor initialises with
 * the game and CP ids parsed from SdkConfig. Login, pay and logout each pass their result to a
 * callback object that reads this channel's package-private fields. Login runs Login2324Callback,
 * then verifyLogin, then UserInfo2324Callback, which answers the listener saved by login. Pay
 * creates an order through PayHelper, and Pay2324Callback then calls recharge, which uses the
 * context saved by the last login or pay. Lifecycle calls show, hide or destroy the float bar.
 */
package cn.welleno.sdk.game2324;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.SdkConfig;
import cn.welleno.sdk.common.net.LoginHelper;
import cn.welleno.sdk.common.net.PayHelper;
import cn.welleno.sdk.common.plugin.ExtendedSdkPlugin;
import cn.welleno.sdk.common.plugin.SdkPlugin;
import cn.welleno.sdk.gosdk.util.SdkLog;
import cn.welleno.sdk.gosdk.view.LogoutDialog;

import com.jiubang.game2324.Game2324Manager;

public final class Game2324Channel implements SdkPlugin, ExtendedSdkPlugin {
    public static final String TAG = "GameSDK_2324";
    private SdkConfig config;
    private LoginHelper loginHelper;
    private PayHelper payHelper;
    private UserInfo userInfo;
    /**
     * Holds the listener of the latest login, and both login callbacks answer through this field
     * when the result arrives, so a second login before the first ends takes over the first one's
     * result.
     */
    ResultListener resultListener;
    Context context;
    Game2324Manager gameManager;

    public Game2324Channel(final Context context, final SdkConfig config) {
        this.context = context;
        this.config = config;
        initSdk();
    }

    private void initSdk() {
        SdkLog.debug(TAG, "init 2324 SDK");
        gameManager = Game2324Manager.getInstance();
        // Integer.parseInt throws NumberFormatException when the game or CP id is not a decimal
        // integer, so construction fails.
        gameManager.Init(context.getApplicationContext(), Integer.parseInt(config.getGameId()), Integer.parseInt(config.getCpId()), new Init2324Callback(this));
    }

    @Override
    public final void login(final Context context, final cn.welleno.api.ResultListener resultListener) {
        this.context = context;
        this.resultListener = resultListener;
        SdkLog.debug(TAG, "login 2324 SDK");
        // Login, onResume and recharge cast their Context to Activity, so they need an Activity or
        // a ClassCastException follows.
        if (gameManager != null)
            gameManager.Login((Activity) context, new Login2324Callback(this, context));
    }

    @Override
    public final void onResume(final Context activity) {
        if (gameManager != null) gameManager.showFloatbar((Activity) activity);
    }

    @Override
    public final void onStop(final Context activity) {
        if (gameManager != null) gameManager.hideFloatbar();
    }

    @Override
    public final void onDestroy(final Context activity) {
        if (gameManager != null) gameManager.destroyFloatbar();
    }

    @Override
    public final void pay(final Context context, final PayInfo payInfo, final cn.welleno.api.ResultListener resultListener) {
        this.context = context;
        SdkLog.debug(TAG, "pay 2324 SDK");
        if (payHelper == null) payHelper = new PayHelper();
        payHelper.createOrder(context, config, payInfo, new Pay2324Callback(this, resultListener, context, payInfo));
    }

    @Override
    public final void logout(final Context activity, final UserInfo userInfo, final SDKCallBackListener sdkCallBackListener) {
        SdkLog.debug(TAG, "2324 logout");
        new LogoutDialog(activity, new Logout2324Callback(this, sdkCallBackListener)).show();
    }

    public final void recharge(final PayInfo payInfo, final String orderId, final Bundle successBundle, final cn.welleno.api.ResultListener resultListener) {
        if (gameManager != null) {
            // successBundle is the one already sent with key 2001; Recharge2324Callback copies it
            // before changing the key.
            gameManager.Recharge((Activity) context, payInfo.getAmount().floatValue(), new Recharge2324Callback(this, successBundle, resultListener), orderId);
        }
    }

    public final void verifyLogin(final String sid, final String token) {
        if (loginHelper == null) loginHelper = new LoginHelper();
        // The user fetch answers UserInfo2324Callback, which reports to the listener stored by
        // login.
        loginHelper.fetchUser(context, config, sid, token, new UserInfo2324Callback(this));
    }
}
