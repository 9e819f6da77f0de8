package com.selvalin.junhaisdk.oauth;

public interface UserLoginStateChangedInterface {
    /**
     * Passed as loginState; this fragment only ever sends LOGINED.
     */
    int LOGINED = 0;
    int LOGOUT = 1;
    int UNKNOW = 2;

    void onUserLoginStateChanged(String phoneNum, String password, boolean needRegister, int loginState);
}
