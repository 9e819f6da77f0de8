/*
 * Adds no members to UserCallback; ResetPwdFragment passes one to
 * JHUser.requestSmsCodeInBackground to receive done(error, response).
 */
package com.selvalin.junhaisdk.oauth;

public interface RequestMobileCodeCallback extends UserCallback {
}
