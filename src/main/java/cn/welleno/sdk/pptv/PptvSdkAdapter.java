/*
 * Connects the shared plugin interface to the PPTV SDK, and the constructor initializes that SDK
 * with the app id and currency settings from the config. Login opens the PPTV login screen;
 * PptvLoginListener then calls loginWithSession, which looks the user up through LoginHelper.
 * PptvUserInfoCallback then reports to the listener stored by login. Payment first creates an
 * order through PayHelper; PptvPayCallback then calls startPayActivity, and its PptvPayListener
 * reports the result.
 */
package cn.welleno.sdk.pptv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.SdkConfig;
import cn.welleno.sdk.common.net.LoginHelper;
import cn.welleno.sdk.common.net.PayHelper;
import cn.welleno.sdk.common.plugin.ExtendedSdkPlugin;
import cn.welleno.sdk.common.plugin.SdkPlugin;
import cn.welleno.sdk.gosdk.view.LogoutDialog;
import cn.welleno.sdk.gosdk.util.SdkLog;

import com.pptv.vassdk.agent.PptvVasAgent;
import com.pptv.vassdk.agent.utils.CfgUtil;

/**
 * PPTV适配器.
 * 
 */
public final class PptvSdkAdapter implements SdkPlugin, ExtendedSdkPlugin {

	/** Debug Key **/
	public static final String TAG = "GameSDK_PPTV";

	/**
	 * Package-visible so PptvUserInfoCallback can read it; startPayActivity casts it to Activity,
	 * so the adapter must be built with an Activity for payment to work.
	 */
	Context context;

	private SdkConfig config;

    /**
     * Set by each login call and read by PptvUserInfoCallback, so the latest login's listener
     * receives the account lookup result.
     */
    ResultListener listener;

	private LoginHelper loginHelper;

	private PayHelper payHelper;

	private UserInfo userInfo;

	public PptvSdkAdapter(Context context, SdkConfig config) {
		this.context = context;
		this.config = config;
		initSdk();		
	}

	private void initSdk() {
		// 初始化SDK
		SdkLog.debug(TAG, "initPPTVSDK");
		PptvVasAgent.init(context, config.getAppId(), true, "", "");
		// 设置货币名称和汇率
		CfgUtil.setCurrencyName(config.getCurrencyName());
		CfgUtil.setCurrencyRate(config.getCurrencyRate());
		// 设置调试模式
		PptvVasAgent.setDebugMode(SdkConfig.isDebugEnabled());
	}

	@Override
	public void login(Context context, ResultListener listener) {
		this.listener = listener;
		SdkLog.debug(TAG, "PPTV login");
		// The context must be an Activity, otherwise the cast throws ClassCastException.
		PptvVasAgent.startLoginActivity((Activity) context, new PptvLoginListener(
				this, listener));
	}

	@Override
	public void pay(Context context, PayInfo payInfo, ResultListener listener) {
		SdkLog.debug(TAG, "PPTV pay");
		if (payHelper == null) {
			payHelper = new PayHelper();
		}
		payHelper.createOrder(context, config, payInfo, new PptvPayCallback(this,
				listener, context, payInfo));
	}

	public void startPayActivity(PayInfo payInfo, String orderId,
			Bundle bundle, ResultListener listener) {
		// Uses the context given to the constructor, not the one passed to pay, and sends the zone
		// id and amount converted to strings.
		PptvVasAgent.startPayActivity((Activity) context,
				String.valueOf(payInfo.getUserInfo().getZoneId()), payInfo.getUserInfo()
						.getUserId(), orderId, 1,
				String.valueOf(payInfo.getAmount()), new PptvPayListener(this,
						listener, bundle));
	}

	public void loginWithSession(String sessionId, String bindMsg) {
		if (loginHelper == null) {
			loginHelper = new LoginHelper();
		}
		loginHelper.fetchUser(context, config, sessionId, bindMsg,
				new PptvUserInfoCallback(this));
	}

	@Override
	public void submitData(Context context, UserInfo userInfo) {
		// Keeps the role info, then forwards it unchanged to the shared GoGameSDK.
		this.userInfo = userInfo;
		GoGameSDK.getGoGameSDK().submitData(context, userInfo);
	}


	@Override
	public void logout(Context context, UserInfo userInfo, SDKCallBackListener listener) {
		SdkLog.debug(TAG, "PPTV logout");
		LogoutDialog logoutDialog = new LogoutDialog(context, listener);
		logoutDialog.show();
	}

}
