/*
 * Connects the shared plugin interface and the activity lifecycle to the UC game SDK. Login
 * initializes the SDK when not logged in, or posts a relogin task otherwise. On success
 * UcLoginCallback sends the UC session id to the game server through loginWithSession, behind a
 * progress dialog. Payment first creates an order with PayHelper, after which startPay submits it
 * to UC with payCallback. Most state lives in package-visible fields that the helper callbacks and
 * UI tasks read and write, and each float button change is posted through the current activity's
 * runOnUiThread.
 */
package cn.welleno.sdk.uc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.RequestParams;
import cn.welleno.sdk.common.SdkConfig;
import cn.welleno.sdk.common.UserSession;
import cn.welleno.sdk.common.net.HttpClient;
import cn.welleno.sdk.common.net.PayHelper;
import cn.welleno.sdk.common.plugin.ExtendedSdkPlugin;
import cn.welleno.sdk.common.plugin.LifecycleListener;
import cn.welleno.sdk.common.plugin.SdkPlugin;
import cn.welleno.sdk.gosdk.util.SdkLog;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

/**
 * UC适配器.
 * 
 */
public final class UcSdkAdapter implements SdkPlugin, ExtendedSdkPlugin,
		LifecycleListener {

	/** Debug Key **/
	private static final String TAG = "GameSDK_UC";

	/**
	 * While false, both the constructor and login run initUcSdk; when true, login posts LoginTask
	 * instead.
	 */
	boolean loggedIn;

	public UcSdkAdapter(Context context, SdkConfig config) {
		this.config = config;
		this.context = context;
		// SDK setup needs an Activity, so a plain Context only stores the config and leaves
		// initialization to login.
		if (context instanceof Activity) {
			activity = (Activity) context;
			if (!loggedIn) {
				initUcSdk();
				showFloatButton = false;
			}
		}
	}

	private void setFloatButtonVisible(final boolean pVisible) {
		activity.runOnUiThread(new ShowFloatButtonTask(this, pVisible));
	}

	private void showProgressDialog(String message) {
		progressDialog = new ProgressDialog(activity);
		progressDialog
				.setOnCancelListener(new CancelDialogListener(this));
		progressDialog.setTitle("");
		if (message != null) {
			progressDialog.setMessage(message);
		}
		progressDialog.show();
	}

	/**
	 * Returns true only when the active network is connected. Otherwise it also shows a dialog
	 * offering settings or exit and returns false, so initUcSdk skips initialization.
	 */
	private boolean checkNetwork() {
		boolean hasConnected = false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
			hasConnected = true;
		}
		if (!hasConnected) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
			alertDialog.setMessage("网络未连接,请设置网络");
			alertDialog.setPositiveButton("设置",
					new OpenSettingsClickListener(this));
			alertDialog.setNegativeButton("退出", new ExitClickListener(this));
			alertDialog.show();
		}
		return hasConnected;
	}

	/**
	 * UCSDK 初始化
	 */
	void initUcSdk() {
		// 检测网络
		if (checkNetwork()) {
			// 设置监听UC账号登陆注销
			registerLogoutListener();
			try {
				GameParamInfo gameParamInfo = new GameParamInfo();
				try {
					// A non-numeric id makes parseInt throw; the catch lets setup go on with
					// whatever ids were already set, so initialization still proceeds.
					gameParamInfo.setCpId(Integer.parseInt(config.getCpId()));
					gameParamInfo.setGameId(Integer.parseInt(config.getGameId()));
					gameParamInfo.setServerId(
							Integer.parseInt(config.getServerSeqNum()));
					SdkLog.log(SdkLog.DEBUG, TAG, "初始化参数"+config.getCpId()+"-"+ config.getGameId()+"-"+config.getServerSeqNum());
				} catch (Exception e) {
					e.printStackTrace();
				}
				gameParamInfo.setFeatureSwitch(new FeatureSwitch(true, false));
				if (SdkLog.isLandscape(activity)) {
					UCGameSDK.defaultSDK().setOrientation(
							UCOrientation.LANDSCAPE);
				} else {
					UCGameSDK.defaultSDK().setOrientation(
							UCOrientation.PORTRAIT);
				}
				// 登录界面选择
				UCGameSDK.defaultSDK().setLoginUISwitch(
						UCLoginFaceType.USE_WIDGET);
				// InitCallback receives the init result; UCCallbackListenerNullException and any
				// other exception are only printed.
				UCGameSDK.defaultSDK().initSDK(activity, UCLogLevel.DEBUG,
						SdkConfig.isDebugEnabled(), gameParamInfo,
						new InitCallback(this));
			} catch (UCCallbackListenerNullException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	void registerLogoutListener() {
		try {
			UCGameSDK.defaultSDK().setLogoutNotifyListener(
					new UserExitCallback(this));
		} catch (UCCallbackListenerNullException e) {
		}
	}

	/***
	 * ucsdk重新登录
	 */
	void reLogin() {
		activity.runOnUiThread(new LoginTask(this));
	}

	void startPay() {
		PaymentInfo payInfo = new PaymentInfo();
		payInfo.setCustomInfo(customInfo);
		// The server sequence number must be numeric, since no catch surrounds this parseInt. The
		// notify URL below is fully qualified because the imported SdkConfig is a different class
		// with the same simple name.
		payInfo.setServerId(Integer.parseInt(config.getServerSeqNum()));
		//自定义支付结果回调地址， 留给UC SDK 向第三方发支付结果的接口
		payInfo.setNotifyUrl(cn.welleno.sdk.uc.SdkConfig.callbackUrl);
		// getAmount returns an object here, so a null amount would throw NullPointerException.
		payInfo.setAmount(this.payInfo.getAmount().floatValue());
		try {
			UCGameSDK.defaultSDK().pay(activity, payInfo, payCallback);
		} catch (UCCallbackListenerNullException e) {
		}
	}

	private void destroyFloatButton() {
		activity.runOnUiThread(new DestroyFloatButtonTask(this));
	}

	static void onLogoutFailed() {
		SdkLog.log(SdkLog.ERROR, TAG, "UC logout failed");
	}

	static void logoutUc() {
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {

		}
	}

	private void createFloatButton() {
		activity.runOnUiThread(new CreateFloatButtonTask(this));
	}

	/**
	 * False after the constructor initializes the SDK, and true after each login call.
	 */
	boolean showFloatButton = true;

	ProgressDialog progressDialog;

	ResultListener listener;

	PayInfo payInfo;

	UCCallbackListener loginCallback = new UcLoginCallback(this);

	UCCallbackListener payCallback = new PayCallback(this);

	String pendingData;

	Activity activity;

	/**
	 * Holds the last login request built by loginWithSession.
	 */
	UserSession request;

	HttpClient httpClient;

	String customInfo;

	SdkConfig config;

	Context context;

	/**
	 * 重要，登陆成功标示，与ucsdk 登录成功回调
	 * 
	 */
	boolean loginSucceeded;

	int loginState;

	private PayHelper payHelper;


	@Override
	public void login(Context context, ResultListener listener) {
		// Stored so the login callbacks report to the latest caller.
		this.listener = listener;
		this.activity = (Activity) context;
		showFloatButton = true;

		if (!loggedIn)
			initUcSdk();
		else
			reLogin();
	}

	@Override
	public void pay(Context context, PayInfo payInfo, ResultListener listener) {
		this.listener = listener;
		this.payInfo = payInfo;
		this.activity = (Activity) context;
		if (payHelper == null) {
			payHelper = new PayHelper();
		}
		// CreateOrderCallback gets the listener and context; the stored payInfo is what startPay
		// later reads.
		payHelper.createOrder(context, config, payInfo, new CreateOrderCallback(this,
				listener, context));

	}

	@Override
	public void submitData(Context context, UserInfo userInfo) {
		try {
			// Any failure while building or submitting the role data is only logged, and the data
			// still goes to GoGameSDK below.
			JSONObject m = new JSONObject();
			m.put("roleId", userInfo.getUserId());
			m.put("roleName", userInfo.getNickName());
			m.put("roleLevel", userInfo.getGame_grade());
			m.put("zoneId", userInfo.getZoneId());
			m.put("zoneName", userInfo.getZoneName());
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole", m);
			SdkLog.log(SdkLog.DEBUG, TAG, "提交游戏扩展数据功能调用成功");
		} catch (Exception e) {
			SdkLog.log(SdkLog.ERROR, TAG, "提交游戏扩展数据失败: " + e);
		}
		GoGameSDK.getGoGameSDK().submitData(context, userInfo);
	}

	@Override
	public void logout(Context context, UserInfo userInfo, SDKCallBackListener listener) {
		// The cast requires an Activity; LogoutCallback receives the UC exit result along with the
		// caller's listener.
		UCGameSDK.defaultSDK().exitSDK((Activity)context, new LogoutCallback(this,listener));
	}

	public void loginWithSession(String s) {
		if (httpClient == null) {
			httpClient = new HttpClient();
		}

		// 处理uc sdk 提供的session串，一个用于验证
		progressDialog = new ProgressDialog(activity);
		progressDialog
				.setOnCancelListener(new CancelDialogListener(this));
		progressDialog.setTitle("");
		progressDialog.setMessage("登录成功！正在获取您的账号信息，请稍候");
		progressDialog.show();
		// The request carries the app id, channel id and SDK flag from the config, the UC session
		// id as platform id and a device id. It is then signed with the app key and posted, and
		// LoginCallback receives the response.
		request = new UserSession(config.getGoAppId(),
				config.getChannelId(), String.valueOf(config.getUseSdk()));
		// 传入uc sdk 提供的登录处理串，uc串
		request.setPlatformId(s);
		// 获取到设备id
		request.setPhoneMd5Code(SdkLog.getDeviceId(activity));
		request.signRequest("LogoutOther", config.getGoAppKey());
		// 请求 登录官方地址-其他平台
		httpClient.post(activity, RequestParams.BASE_URL_OTHER + RequestParams.GAME_ACTIVATION_METHOD,
				request.toJsonString(), new LoginCallback(this));
	}


	@Override
	public void onResume(Context context) {
		SdkLog.log(SdkLog.DEBUG, TAG, "onResume");
		this.activity = (Activity) context;
		// The float button is only created and shown after a successful UC login, and the create
		// task is posted before the visibility task, so they run in that order on the UI thread.
		if (loginSucceeded) {
			activity.runOnUiThread(new CreateFloatButtonTask(
					this));
            setFloatButtonVisible(true);
			SdkLog.log(SdkLog.DEBUG, TAG, "ShowFloatButton");
		}

	}

	@Override
	public void onPause(Context context) {
		SdkLog.log(SdkLog.DEBUG, TAG, "onPause");
		// Keeps the latest activity so later UI posts target it.
		this.activity = (Activity) context;
		if (loginSucceeded) {
            setFloatButtonVisible(false);
		}
	}

	@Override
	public void onDestroy(Context context) {
		SdkLog.log(SdkLog.DEBUG, TAG, "onDestory");
		// Logs out of UC whenever the activity is destroyed, whatever the login state.
		logoutUc();
	}
}
