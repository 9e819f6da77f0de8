package com.veltevio.jni.usersystem;

import android.app.Activity;

import com.veltevio.jni.usersystem.UserSystemConfig.USPayType;

/** What the game asks of a channel's user system (UserSystemManager calls it on the main thread). */
public interface UserSystemInterface {
	void initSDK();

	void login();

	void logout();

	boolean hasUserCenter();

	void openUserCenter();

	void update(String address);

	/**
	 * purchase is expected to receive one of these types.
	 */
	USPayType[] getSupportPayType();

	void purchase(ProductInfo pi, USPayType payType);

	void gameEnd();

	/**
	 * The meaning of flag and msg is left to each implementation.
	 */
	void extraAPI(int flag, String msg);

	void setActivity(Activity activity);

	Activity getActivity();

	void setDebugMode(boolean debugMode);
}
