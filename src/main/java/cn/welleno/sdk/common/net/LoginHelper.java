package cn.welleno.sdk.common.net;

import android.content.Context;

import cn.welleno.sdk.common.RequestParams;
import cn.welleno.sdk.common.SdkConfig;
import cn.welleno.sdk.common.UserSession;
import cn.welleno.sdk.gosdk.util.SdkLog;

/**
 * Checks a channel's login with the GoGame server (IGameActivation), which answers the GoGame
 * user for it.
 */
public class LoginHelper {
	private HttpClient httpClient;

	/**
	 * @param sid the channel's session id or token
	 * @param uin the channel's second value (user id, token or bind message), may be null
	 */
	public void fetchUser(Context context, SdkConfig config, String sid, String uin, LoginResultListener listener) {
		// Created on first use and reused for later logins.
		if (httpClient == null) {
			httpClient = new HttpClient();
		}
		// The platform id is usesdk as text, as in every other request.
		UserSession session = new UserSession(config.getGoAppId(), config.getChannelId(), String.valueOf(config.getUseSdk()));
		session.setSessionId(sid);
		session.setUin(uin);
		// This is the MD5 of ANDROID_ID, or of "" when the device has none.
		session.setPhoneMd5Code(SdkLog.getDeviceCode(context));
		session.signRequest("LogoutOther", config.getGoAppKey());
		httpClient.post(context, RequestParams.BASE_URL_OTHER + RequestParams.GAME_ACTIVATION_METHOD,
				session.toJsonString(), listener);
	}
}
