package cn.welleno.sdk.common.net;

import cn.welleno.sdk.common.UserSession;

/**
 * Answer of the GoGame server to a channel login: the user, or why there is none.
 */
public interface LoginResultListener {
	void onResult(UserSession userSession);

	void onError(String msg);
}
