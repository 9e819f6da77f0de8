/*
 * Connects the common plugin interfaces to the FGwan object built in the constructor from the
 * configured app id and key, with SwitchAccountCallback registered for account switches. FGwan
 * calls are preceded by setting FGwan's current context to the one just passed in. Login runs
 * FGwan login, then Login5GwanCallback and Login5GwanUserCallback. Pay creates an order through
 * PayHelper and lets Pay5GwanCallback start FGwan pay. Logout shows a LogoutDialog whose callback
 * runs FGwan logout. Callbacks read the package-private fields, so userInfo saved by
 * submitRoleData later picks the server id for payments.
 */
package cn.welleno.sdk.gwan5;

import android.content.Context;

import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.SdkConfig;
import cn.welleno.sdk.common.net.LoginHelper;
import cn.welleno.sdk.common.net.PayHelper;
import cn.welleno.sdk.common.plugin.ChannelPlugin;
import cn.welleno.sdk.common.plugin.ExtendedSdkPlugin;
import cn.welleno.sdk.common.plugin.LifecycleListener;
import cn.welleno.sdk.common.plugin.SdkPlugin;
import cn.welleno.sdk.gosdk.util.SdkLog;
import cn.welleno.sdk.gosdk.view.LogoutDialog;

import com.fgwansdk.FGwan;

public final class Game5GwanChannel implements ChannelPlugin, LifecycleListener, SdkPlugin, ExtendedSdkPlugin {
    private static final String TAG = "GameSDK_5Gwan";
    LoginHelper loginHelper;
    private PayHelper payHelper;
    /**
     * Set through setCallbackListener; SwitchAccountCallback reports through it only when it is
     * non-null.
     */
    SDKCallBackListener callbackListener;
    FGwan fgwanSdk;
    Context context;

    SdkConfig config;
    /**
     * Null until submitRoleData runs; until then Pay5GwanCallback uses server id S1.
     */
    UserInfo userInfo;

    public Game5GwanChannel(final Context context, final SdkConfig config) {
        this.config = config;
        this.context = context;
        fgwanSdk = new FGwan(context, config.getAppId(), config.getAppKey());
        fgwanSdk.setSwitchAccountListener(new SwitchAccountCallback(this));
    }

    @Override
    public final void onDestroy(final Context context) {
    }


    @Override
    public final void onResume(final Context context) {
        if (fgwanSdk != null) {
            fgwanSdk.setCurrentContext(context);
            fgwanSdk.onResume();
        }
    }

    @Override
    public final void setCallbackListener(final SDKCallBackListener sdkCallBackListener) {
        callbackListener = sdkCallBackListener;
    }

    @Override
    public final void onStop(final Context activity) {
        if (fgwanSdk != null) {
            fgwanSdk.setCurrentContext(activity);
            fgwanSdk.onStop();
        }
    }

    @Override
    public final void pay(final Context context, final PayInfo payInfo, final cn.welleno.api.ResultListener resultListener) {
        if (payHelper == null) payHelper = new PayHelper();
        payHelper.createOrder(context, config, payInfo, new Pay5GwanCallback(this, resultListener, context, payInfo));
    }


    @Override
    public final void login(final Context context, final cn.welleno.api.ResultListener resultListener) {
        if (fgwanSdk != null) {
            fgwanSdk.setCurrentContext(context);
            fgwanSdk.login(new Login5GwanCallback(this, context, resultListener));
        }
    }

    @Override
    public final void submitRoleData(final Context context, final UserInfo userInfo) {
        SdkLog.debugWhen(SdkLog.enabled, TAG, "submitRoleData");
        this.userInfo = userInfo;
        fgwanSdk.setCurrentContext(context);
        // Zone id, grade, balance and VIP level go to FGwan as strings via String.valueOf, and the
        // same UserInfo is then passed to GoGameSDK.submitData.
        fgwanSdk.submitRoleInfo(String.valueOf(userInfo.getZoneId()), userInfo.getZoneName(), userInfo.getUserId(), userInfo.getNickName(), String.valueOf(userInfo.getGame_grade()), String.valueOf(userInfo.getBalance()), userInfo.getPartyName(), String.valueOf(userInfo.getVipLevel()));
        GoGameSDK.getGoGameSDK().submitData(context, userInfo);
    }

    @Override
    public final void logout(final Context context, final UserInfo userInfo, final SDKCallBackListener sdkCallBackListener) {
        new LogoutDialog(context, new Logout5GwanCallback(this, context, sdkCallBackListener)).show();
    }
}
