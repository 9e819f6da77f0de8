/*
 * Adds no members to UserCallback; it only gives the callback type a distinct name.
 */
package com.selvalin.junhaisdk.oauth;

public interface MobilePhoneVerifyCallback extends UserCallback {
}
