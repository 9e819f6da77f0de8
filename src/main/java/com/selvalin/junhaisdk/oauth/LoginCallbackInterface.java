/*
 * Declares one method through which a caller hands over a LogInCallback.
 */
package com.selvalin.junhaisdk.oauth;

public interface LoginCallbackInterface {
	void onLoginCallback(LogInCallback loginCallback);
}
