/*
 * Turns the game server's user lookup after a PPTV login into the final login result. A valid
 * session saves its login time in preferences and reports the account name and game user id in a
 * bundle to the listener stored on the adapter. A null or invalid session, or a request error,
 * reports code 1000 with a localized message.
 */
package cn.welleno.sdk.pptv;

import android.os.Bundle;

import cn.welleno.sdk.common.UserSession;
import cn.welleno.sdk.common.net.LoginResultListener;
import cn.welleno.sdk.gosdk.util.PreferenceUtil;
import cn.welleno.sdk.gosdk.util.ResourceUtil;
import cn.welleno.sdk.gosdk.util.SdkLog;

final class PptvUserInfoCallback implements LoginResultListener {

	final PptvSdkAdapter adapter;

	PptvUserInfoCallback(PptvSdkAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onResult(UserSession session) {
		if (session != null && session.isValid()) {
			SdkLog.print(SdkLog.DEBUG, PptvSdkAdapter.TAG, "登录成功！返回,PPTV UserID:" + session.getSdkUserId()
					+ ",GoUserID:" + session.getGogameUserId());
			PreferenceUtil.save(adapter.context, "INSTALLATION", "LogTime",
					session.getLoginTime());
			Bundle loginResult = new Bundle();
			loginResult.putString("Account", session.getAccountName());
			loginResult.putString("UserId", session.getGogameUserId());
			adapter.listener.onSuccess(loginResult);
		} else {
			adapter.listener.onFailure(1000,
					ResourceUtil.getString(adapter.context, "get_user_fail"));
		}
	}

	@Override
	public void onError(String message) {
		adapter.listener.onFailure(1000,
				ResourceUtil.getString(adapter.context, "get_user_fail"));
	}

}
