/*
 * Entry point the game calls: initSDK loads the SdkConfig, picks the adapter class from CHANNELS
 * by its usesdk index and builds it reflectively with (Context, SdkConfig), after which login, pay
 * and logout go straight to that SdkPlugin. Extra abilities are found by instanceof: ChannelPlugin
 * receives the stored SDKCallBackListener, LifecycleListener receives the activity callbacks, and
 * ExtendedSdkPlugin takes role data. switchAccount, and role data that no adapter takes, are
 * posted to the GoGame server with a signed session built from config and UserInfo. All state sits
 * in one lazily made instance, so initSDK must run before any instance method touches plugin or
 * config.
 */
package cn.welleno.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.welleno.sdk.common.RequestParams;
import cn.welleno.sdk.common.SdkConfig;
import cn.welleno.sdk.common.UserSession;
import cn.welleno.sdk.common.net.HttpClient;
import cn.welleno.sdk.common.plugin.ChannelPlugin;
import cn.welleno.sdk.common.plugin.ExtendedSdkPlugin;
import cn.welleno.sdk.common.plugin.LifecycleListener;
import cn.welleno.sdk.common.plugin.SdkPlugin;
import cn.welleno.sdk.gosdk.util.SdkLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The GoGame SDK: loads assets/sdk.properties, creates the channel adapter that its usesdk names
 * and hands the game's calls to it; role data and logout go to the GoGame server.
 */
public final class GoGameSDK {
	private static final String TAG = "GoGameSDK";
	/** The channel adapters by usesdk value. */
	private static final String[] CHANNELS = { null, "cn.welleno.sdk.uc.UcSdkAdapter", "cn.welleno.sdk.wandou.WandouSdk",
			"cn.welleno.sdk.pptv.PptvSdkAdapter", "cn.welleno.sdk.gwan5.Game5GwanChannel",
			"cn.welleno.sdk.game2324.Game2324Channel" };
	/**
	 * switchAccount reports this as the bundle's Key on success and as the code on failure.
	 */
	public static final int CODE_LOGOUT = 2006;

	/**
	 * Made on the first getGoGameSDK call and never replaced; a second initSDK swaps config and
	 * plugin on this same object.
	 */
	private static GoGameSDK sInstance;

	private SdkConfig config;
	/**
	 * Null until the first successful initSDK; login, pay and logout use it without a check.
	 */
	private SdkPlugin plugin;
	/**
	 * Kept here so that an initSDK run after setCallBackListener still hands it to the new
	 * adapter.
	 */
	private SDKCallBackListener callBackListener;
	private HttpClient httpClient;

	public static void initSDK(Activity activity, String appId, String appKey) {
		// Stays null when the asset is missing or unreadable, and that null is passed on to
		// SdkConfig.load.
		Properties properties = null;
		try {
			InputStream in = activity.getAssets().open("sdk.properties");
			properties = new Properties();
			properties.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (Exception e) {
			SdkLog.log(SdkLog.ERROR, TAG, "no sdk.properties: " + e);
		}
		initSDK(activity, properties, appId, appKey);
	}

	/** Creates the channel adapter of these properties; the one before it is dropped. */
	public static void initSDK(Context context, Properties properties, String appId, String appKey) {
		GoGameSDK sdk = getGoGameSDK();
		sdk.config = SdkConfig.load(context, properties, appId, appKey);
		try {
			// Any failure here (usesdk out of range, the null slot at 0, a missing class or
			// constructor, an exception inside the constructor) is rethrown as
			// IllegalStateException; config is already replaced, but plugin keeps its earlier
			// value.
			sdk.plugin = (SdkPlugin) Class.forName(CHANNELS[sdk.config.getUseSdk()])
					.getConstructor(Context.class, SdkConfig.class).newInstance(context, sdk.config);
		} catch (Exception e) {
			throw new IllegalStateException("no channel for usesdk=" + sdk.config.getUseSdk(), e);
		}
		// Covers setCallBackListener called before initSDK; the opposite order is handled in
		// setCallBackListener.
		if (sdk.plugin instanceof ChannelPlugin && sdk.callBackListener != null) {
			((ChannelPlugin) sdk.plugin).setCallbackListener(sdk.callBackListener);
		}
	}

	public static GoGameSDK getGoGameSDK() {
		if (sInstance == null) {
			sInstance = new GoGameSDK();
		}
		return sInstance;
	}

	public static void setDebugLog(boolean debug) {
		SdkLog.enabled = debug;
	}

	public void login(Context context, ResultListener listener) {
		plugin.login(context, listener);
	}

	public void pay(Context context, PayInfo payInfo, ResultListener listener) {
		plugin.pay(context, payInfo, listener);
	}

	/** Leaves the game through the channel's exit; the listener hears the code it confirms with. */
	public void logout(Context context, UserInfo userInfo, final ResultListener listener) {
		// The adapter's answer is wrapped: whatever the code, it reaches the game through
		// onSuccess as a Bundle with Key = code and Msg = msg, and this wrapper never calls
		// onFailure.
		plugin.logout(context, userInfo, new SDKCallBackListener() {
			@Override
			public void onCallBack(int code, String msg) {
				Bundle bundle = new Bundle();
				bundle.putInt("Key", code);
				bundle.putString("Msg", msg);
				listener.onSuccess(bundle);
			}
		});
	}

	/** Logs the user out at the GoGame server; then the listener set here hears 2006. */
	public void switchAccount(Context context, UserInfo userInfo, final ResultListener listener) {
		// The signed session is the whole request body; on success the call's listener gets Key
		// 2006 first, then the global callBackListener hears 2006 if one is set, while a server or
		// network error reaches only the call's listener as onFailure(2006, msg).
		post(context, RequestParams.BASE_URL_GAME + RequestParams.GAME_LOGOUT_METHOD, session(context, userInfo),
				new HttpClient.ResponseListener() {
					@Override
					public void onData(JSONObject data) {
						Bundle bundle = new Bundle();
						bundle.putInt("Key", CODE_LOGOUT);
						listener.onSuccess(bundle);
						if (callBackListener != null) {
							callBackListener.onCallBack(CODE_LOGOUT, "注销成功");
						}
					}

					@Override
					public void onError(String msg) {
						listener.onFailure(CODE_LOGOUT, msg);
					}
				});
	}

	/** Role data goes to the channel, which hands it on to the GoGame server. */
	public void submitRoleData(Context context, UserInfo userInfo) {
		// Adapters that do not implement ExtendedSdkPlugin skip the channel and post straight to
		// the GoGame server; the interface's default does the same unless overridden.
		if (plugin instanceof ExtendedSdkPlugin) {
			((ExtendedSdkPlugin) plugin).submitRoleData(context, userInfo);
		} else {
			submitData(context, userInfo);
		}
	}

	/** Saves the role data at the GoGame server (ISaveGameInfo). */
	public void submitData(Context context, UserInfo userInfo) {
		// Starts from the signed session and adds the role fields; if one put throws, the later
		// fields are missing but the request is still sent.
		JSONObject json = session(context, userInfo);
		try {
			json.put("zone_id", userInfo.getZoneId());
			json.put("zone_name", userInfo.getZoneName());
			json.put("balance", userInfo.getBalance());
			json.put("vip_level", userInfo.getVipLevel());
			json.put("party_name", userInfo.getPartyName());
		} catch (JSONException e) {
			SdkLog.log(SdkLog.ERROR, TAG, e.toString());
		}
		post(context, RequestParams.BASE_URL_GAME + RequestParams.SAVE_GAME_INFO_METHOD, json, new HttpClient.ResponseListener() {
			@Override
			public void onData(JSONObject data) {
				SdkLog.debug(TAG, "role data saved");
			}

			@Override
			public void onError(String msg) {
				SdkLog.log(SdkLog.ERROR, TAG, "role data not saved: " + msg);
			}
		});
	}

	public void setCallBackListener(SDKCallBackListener listener) {
		callBackListener = listener;
		// Without an adapter yet, the listener is only stored and initSDK passes it on later.
		if (plugin instanceof ChannelPlugin) {
			((ChannelPlugin) plugin).setCallbackListener(listener);
		}
	}

	public void onResume(Context context) {
		if (plugin instanceof LifecycleListener) {
			((LifecycleListener) plugin).onResume(context);
		}
	}

	public void onPause(Context context) {
		if (plugin instanceof LifecycleListener) {
			((LifecycleListener) plugin).onPause(context);
		}
	}

	public void onStop(Context context) {
		if (plugin instanceof LifecycleListener) {
			((LifecycleListener) plugin).onStop(context);
		}
	}

	public void onDestroy(Context context) {
		if (plugin instanceof LifecycleListener) {
			((LifecycleListener) plugin).onDestroy(context);
		}
	}

	/** The user's session as the server signs it for logout and role data. */
	private JSONObject session(Context context, UserInfo userInfo) {
		// Built from config, so initSDK must have run; usesdk is sent as decimal text, e.g. 3
		// becomes "3".
		UserSession session = new UserSession(config.getGoAppId(), config.getChannelId(), String.valueOf(config.getUseSdk()));
		session.setGogameUserId(userInfo.getUserId());
		session.setNickName(userInfo.getNickName());
		session.setGameGrade(String.valueOf(userInfo.getGame_grade()));
		// Login time is read from the INSTALLATION preferences under LogTime and is "0" when
		// nothing was stored.
		session.setLoginTime(context.getSharedPreferences("INSTALLATION", Context.MODE_PRIVATE).getString("LogTime", "0"));
		session.signRequest("Logout", config.getGoAppKey());
		try {
			return new JSONObject(session.toJsonString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private void post(Context context, String url, JSONObject json, HttpClient.ResponseListener listener) {
		if (httpClient == null) {
			httpClient = new HttpClient();
		}
		httpClient.post(context, url, json.toString(), listener);
	}
}
