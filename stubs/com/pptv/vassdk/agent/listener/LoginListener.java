/* Stand-in for the PPTV game SDK (not available here): see PptvVasAgent. How a sign-in ended. */
package com.pptv.vassdk.agent.listener;

import com.pptv.vassdk.agent.model.LoginResult;

public interface LoginListener {
	void onLoginSuccess(LoginResult result);

	void onLoginCancel();
}
