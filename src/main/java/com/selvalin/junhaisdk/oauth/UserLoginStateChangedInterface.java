/*
 * Lets the host hear of login-state changes, with loginState set to one of the constants below.
 */
package com.selvalin.junhaisdk.oauth;

public interface UserLoginStateChangedInterface {
    /**
     * Passed as loginState.
     */
    int LOGGED_IN = 0;
    int LOGOUT = 1;
    int UNKNOWN = 2;

    void onUserLoginStateChanged(String userName, String password, boolean isEncrypted, int loginState);
}
