/*
 * Shadows UserSystemCallback so that its six native callback methods record their status code or
 * flag and their message through NativeCalls, instead of calling the C++ game. GameSession.settle
 * counts those records to tell when a login, purchase or other call has been answered, and the
 * start program prints each record as it arrives.
 */
package com.velrobex.start;

import com.veltevio.jni.usersystem.UserSystemCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The native game's side of UserSystemCallback. */
@Implements(UserSystemCallback.class)
public class ShadowUserSystemCallback {
	@Implementation
	protected void nativeInitCallback(int statusCode, String msg) {
		NativeCalls.record("nativeInitCallback(" + statusCode + ", " + msg + ")");
	}

	@Implementation
	protected void nativeLoginCallback(int statusCode, String msg) {
		NativeCalls.record("nativeLoginCallback(" + statusCode + ", " + msg + ")");
	}

	@Implementation
	protected void nativeLogoutCallback(int statusCode, String msg) {
		NativeCalls.record("nativeLogoutCallback(" + statusCode + ", " + msg + ")");
	}

	@Implementation
	protected void nativeOpenUserCenterCallback(int statusCode, String msg) {
		NativeCalls.record("nativeOpenUserCenterCallback(" + statusCode + ", " + msg + ")");
	}

	@Implementation
	protected void nativePurchaseCallback(int statusCode, String msg) {
		NativeCalls.record("nativePurchaseCallback(" + statusCode + ", " + msg + ")");
	}

	@Implementation
	protected void nativeExtraCallback(int flag, String msg) {
		NativeCalls.record("nativeExtraCallback(" + flag + ", " + msg + ")");
	}
}
