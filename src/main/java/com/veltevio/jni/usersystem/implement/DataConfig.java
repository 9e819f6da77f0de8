/*
 * Holds the app credentials that UserSystem.initSDK passes to the game SDK.
 */
package com.veltevio.jni.usersystem.implement;

public interface DataConfig {

	static final String APP_ID = "YOUR_APP_ID";
	static final String APP_KEY = "YOUR_APP_KEY";

}
