/*
 * Forwards SDK results back to native code. nativeCallback queues a Runnable on the Cocos2d-x GL
 * thread, which converts the status enum to its ordinal and calls the native method that matches
 * the action. Status ints therefore follow USStatusCode order: success 0, fail 1, cancel 2,
 * not-init 3.
 */
package com.veltevio.jni.usersystem;

import org.cocos2dx.lib.Cocos2dxActivity;

public class UserSystemCallback {
	private static UserSystemCallback sInstance = null;
	
	static public UserSystemCallback getInstance()
	{
		if (sInstance == null)
			sInstance = new UserSystemCallback();
		
		return sInstance;
	}
	
	// Native methods
	private native void nativeInitCallback(int statusCode, String msg);
	private native void nativeLoginCallback(int statusCode, String msg);
	private native void nativeLogoutCallback(int statusCode, String msg);
	private native void nativeOpenUserCenterCallback(int statusCode, String msg);
	private native void nativePurchaseCallback(int statusCode, String msg);
	private native void nativeExtraCallback(int flag, String msg);
	
	public void nativeCallback(final UserSystemConfig.USAction interfaceType, final UserSystemConfig.USStatusCode statusCode, final String msg) {
		Cocos2dxActivity.getGLView().queueEvent(new Runnable() {
			@Override
			public void run() {
				try {
					int intCode = statusCode.ordinal();
					// Only login, logout, open-user-center and purchase reach native code; any
					// other action, including kActionExtraApi, is dropped without a call.
					switch (interfaceType) {
					case kActionLogin:
						getInstance().nativeLoginCallback(intCode, msg);
						break;
					case kActionLogout:
						getInstance().nativeLogoutCallback(intCode, msg);
						break;
					case kActionOpenUserCenter:
						getInstance().nativeOpenUserCenterCallback(intCode, msg);
						break;
					case kActionPurchase:
						getInstance().nativePurchaseCallback(intCode, msg);
						break;
					case kActionExtraApi:
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
