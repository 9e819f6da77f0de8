/*
 * Receives the outcome of the PPTV login screen and routes it. On success it takes the session id
 * and bound user name from the result and hands them to the adapter for the account lookup. On
 * cancel it fails the caller's listener at once with code 1001.
 */
package cn.welleno.sdk.pptv;

import cn.welleno.api.ResultListener;
import cn.welleno.sdk.gosdk.util.SdkLog;

import com.pptv.vassdk.agent.listener.LoginListener;
import com.pptv.vassdk.agent.model.LoginResult;

final class PptvLoginListener implements LoginListener {
	private final ResultListener listener;

	final PptvSdkAdapter adapter;

	PptvLoginListener(PptvSdkAdapter adapter, ResultListener listener) {
		this.adapter = adapter;
		this.listener = listener;
	}
	
	@Override
	public void onLoginSuccess(LoginResult result) {
		SdkLog.debug(PptvSdkAdapter.TAG, " --onLoginSuccess");
		SdkLog.verbose(PptvSdkAdapter.TAG, "登陆返回数据:\n" + result.toJsonString());
		//登录成功后,获取sessionId  与 bindMsg 数据
		String sessionId = result.getSessionId();
		String bindMsg = result.getBindUsrName();
		adapter.loginWithSession(sessionId, bindMsg);
	}

	@Override
	public void onLoginCancel() {
		SdkLog.debug(PptvSdkAdapter.TAG, " --onLoginCancel");
		listener.onFailure(1001, "用户取消登录");
	}
	
}
