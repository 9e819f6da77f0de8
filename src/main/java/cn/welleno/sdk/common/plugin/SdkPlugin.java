package cn.welleno.sdk.common.plugin;

import android.content.Context;

import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;

/**
 * A channel adapter: GoGameSDK creates one, by class name, with (Context, SdkConfig).
 */
public interface SdkPlugin {
	void login(Context context, ResultListener listener);

	void pay(Context context, PayInfo payInfo, ResultListener listener);

	/**
	 * The listener gets the code the channel confirms with, such as 2008 from LogoutDialog.
	 */
	void logout(Context context, UserInfo userInfo, SDKCallBackListener listener);
}
