/*
 * Connects the Wandou games API to the SDK plugin interfaces. Login runs login, then initSdk, then
 * doLogin, then LoginListener, then activateGame, which posts the signed session JSON to the
 * activation endpoint, and finally UserInfoCallback notifies the listener. Pay asks PayHelper for
 * an order, and PayCallback starts the Wandou payment. The package-private fields context,
 * listener, httpClient, progressDialog, session and orderId are shared with these helper classes.
 * login and pay overwrite context, so callbacks use whichever context was set last.
 */
package cn.welleno.sdk.wandou;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.channel.base.ui.ProgressDialogUtil;
import cn.welleno.sdk.common.RequestParams;
import cn.welleno.sdk.common.SdkConfig;
import cn.welleno.sdk.common.UserSession;
import cn.welleno.sdk.common.net.HttpClient;
import cn.welleno.sdk.common.net.PayHelper;
import cn.welleno.sdk.common.plugin.ExtendedSdkPlugin;
import cn.welleno.sdk.common.plugin.SdkPlugin;
import cn.welleno.sdk.gosdk.view.LogoutDialog;
import cn.welleno.sdk.gosdk.util.ResourceUtil;
import cn.welleno.sdk.gosdk.util.SdkLog;

import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;

public final class WandouSdk implements SdkPlugin, ExtendedSdkPlugin  {
	private boolean initialized = false;
	public static final String TAG = "GameSDK_WDJ";
	private PayInfo payInfo;
	private SdkConfig config;
    Context context;
    ResultListener listener;
    HttpClient httpClient;
    ProgressDialog progressDialog;
    UserSession session;
    private PayHelper orderClient;
    String orderId;
	/**
	 * Static, so it is built once per process from the first instance's app id and key, and later
	 * instances reuse it even with a different config.
	 */
	static WandouGamesApi wandouApi;

	public WandouSdk(Context context, SdkConfig config) {
		this.config = config;
		this.context = context;
        if (wandouApi == null) {
        	// The app id must parse as a long; an empty or non-numeric id throws
        	// NumberFormatException out of the constructor.
        	wandouApi = new WandouGamesApi.Builder(this.context, Long.parseLong(this.config.getAppId()), this.config.getAppKey())
                    .create();
            WandouGamesApi.initPlugin(this.context, Long.parseLong(this.config.getAppId()), this.config.getAppKey());
        }
        SdkLog.log(SdkLog.DEBUG, TAG, "WDJGame init");
		initSdk(this.context);
	}

	private void showProgress(String message) {
        this.progressDialog = new ProgressDialog(context);
        ProgressDialogUtil.setup(this.progressDialog, "", message, new CancelListener(this));
        this.progressDialog.show();
	}

	@Override
	public final void onResume(Context context) {
		if (wandouApi != null) {
			wandouApi.onResume((Activity) context);
		}
	}

	@Override
	public final void onPause(Context context) {
		if (wandouApi != null) {
			wandouApi.onPause((Activity) context);
		}
	}

	@Override
	public final void onDestroy(Context context) {
	}

	private void initSdk(Context context) {
		// Initialization happens once, and only with an Activity context. Otherwise it is tried
		// again on the next login, which calls initSdk again.
		if (!this.initialized) {
			if ((context instanceof Activity)) {
				wandouApi.init((Activity) context);
                wandouApi.onResume((Activity) context);
                initialized = true;
                SdkLog.log(SdkLog.DEBUG, TAG, "initWdjSDK");
			}
		}
	}

	@Override
	public final void login(Context context, ResultListener resultlistener) {
        SdkLog.log(SdkLog.DEBUG, TAG, "WDJGame login");
		// context and listener must be set before doLogin, because LoginListener, LoginRetry and
		// the failure branch read them.
		this.context = context;
		this.listener = resultlistener;
		initSdk(this.context);
		doLogin();
	}

	public final void doLogin() {
        try {
            wandouApi.login(new LoginListener(this));
        } catch (Exception exception) {
            exception.printStackTrace();
            // The login is tried again on the UI thread; on the UI thread itself it would only
            // throw again, so the login fails there.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                ((Activity) this.context).runOnUiThread(new LoginRetry(this));
            } else {
                this.listener.onFailure(1000, ResourceUtil.getString(this.context, "get_user_fail"));
            }
        } 
	}

	@Override
	public final void logout(Context context, UserInfo userinfo, SDKCallBackListener sdkcallbacklistener) {
        SdkLog.log(SdkLog.DEBUG, TAG, "WDJGame logout");
        LogoutDialog logoutdialog = new LogoutDialog(context, new LogoutCallback(this, sdkcallbacklistener));
        logoutdialog.show();
	}

	@Override
	public final void pay(Context context, PayInfo payinfo, ResultListener resultlistener) {
        SdkLog.log(SdkLog.DEBUG, TAG, "WDJGame pay");
		this.context = context;
		this.payInfo = payinfo;
        // Created on the first pay and reused by later ones.
        if (this.orderClient == null) {
            this.orderClient = new PayHelper();
        }
        PayCallback callback = new PayCallback(this, resultlistener, payinfo);
        this.orderClient.createOrder(this.context, this.config, payinfo, callback);
	}

	public final void activateGame(String token, String userId) {
        if (this.httpClient == null) {
            this.httpClient = new HttpClient();
        }
        // A new dialog is made for each activation. Cancelling it aborts the request through
        // CancelListener.
        this.progressDialog = new ProgressDialog(context);
        ProgressDialogUtil.setup(this.progressDialog, "", "登录成功！正在获取您的账号信息，请稍候", new CancelListener(this));
        this.progressDialog.show();
        // The platform id is useSdk as text, for example 1 gives "1".
        this.session = new UserSession(this.config.getGoAppId(), this.config.getChannelId(), String.valueOf(this.config.getUseSdk()));
        this.session.setSessionId(token);
        this.session.setUin(userId);
        this.session.setPhoneMd5Code(SdkLog.getDeviceCode(context));
        // The "LogoutOther" base adds sid and phone_md5_code, so the token and device code must be
        // set first, as done just above.
        this.session.signRequest("LogoutOther", this.config.getGoAppKey());
        String jsonStr = this.session.toJsonString();
        // Posts to BASE_URL_OTHER + "IGameActivation".
        httpClient.post(this.context, RequestParams.BASE_URL_OTHER + RequestParams.GAME_ACTIVATION_METHOD, jsonStr, new UserInfoCallback(this));
    }
}
