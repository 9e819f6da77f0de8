/*
 * Handles UC SDK login events for UcSdkAdapter by code. Code 0 marks the login as succeeded and,
 * if the UC session id is non-empty, starts the server-side account lookup. Code -10 reinitializes
 * the SDK, and -600 reports a user cancel only if no login has succeeded yet. Other codes are
 * ignored.
 */
package cn.welleno.sdk.uc;

import android.text.TextUtils;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;
import cn.welleno.sdk.gosdk.util.SdkLog;

final class UcLoginCallback implements UCCallbackListener {

	final UcSdkAdapter adapter;

	UcLoginCallback(UcSdkAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Applies the same code handling as callback, but takes the message as a String instead of
	 * casting it.
	 */
	private void onLoginResult(int code, String msg) {
		SdkLog.log(SdkLog.DEBUG, "GameSDK_UC", "UCGameSdk登录接口返回数据:code=" + code + ",msg="
				+ msg);
		switch (code) {
		case 0:
			String sid = UCGameSDK.defaultSDK().getSid();
			SdkLog.print(SdkLog.DEBUG, "GameSDK_UC", "login success:sid=" + sid);
			// Set before the session id check, so a later -600 no longer reports a cancel even if
			// the session id was empty.
			adapter.loginSucceeded=true;
			if (!TextUtils.isEmpty(sid)) {
				adapter.loginWithSession(sid);
			} else {
				SdkLog.log(SdkLog.ERROR, "GameSDK_UC", "token Or memberId is null");
			}

			break;
		case -10:
			// 没有初始化就调用了其他接口的错误
			adapter.initUcSdk();
			SdkLog.log(SdkLog.ERROR, "GameSDK_UC", "NO_INIT");
			break;
		case -600:
			SdkLog.log(SdkLog.ERROR, "GameSDK_UC", "LOGIN_EXIT");
			if (!adapter.loginSucceeded) {
				adapter.listener.onFailure(1001, "用户取消登录");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void callback(int code, Object data) {
		// The cast assumes the SDK passes a String or null; any other type throws
		// ClassCastException.
		String msg = (String) data;
		SdkLog.log(SdkLog.DEBUG, "GameSDK_UC", "UCGameSdk登录接口返回数据:code=" + code + ",msg="
				+ msg);
		switch (code) {
		case 0:
			String sid = UCGameSDK.defaultSDK().getSid();
			SdkLog.print(SdkLog.DEBUG, "GameSDK_UC", "login success:sid=" + sid);
			adapter.loginSucceeded=true;
			if (!TextUtils.isEmpty(sid)) {
				adapter.loginWithSession(sid);
			} else {
				SdkLog.log(SdkLog.ERROR, "GameSDK_UC", "token Or memberId is null");
			}

			break;
		case -10:
			// 没有初始化就调用了其他接口的错误
			adapter.initUcSdk();
			SdkLog.log(SdkLog.ERROR, "GameSDK_UC", "NO_INIT");
			break;
		case -600:
			SdkLog.log(SdkLog.ERROR, "GameSDK_UC", "LOGIN_EXIT");
			if (!adapter.loginSucceeded) {
				adapter.listener.onFailure(1001, "用户取消登录");
			}
			break;
		default:
			break;
		}
	}

}
