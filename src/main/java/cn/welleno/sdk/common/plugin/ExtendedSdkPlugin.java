package cn.welleno.sdk.common.plugin;

import android.content.Context;

import cn.welleno.api.GoGameSDK;
import cn.welleno.api.UserInfo;

/**
 * Role data and lifecycle. An adapter that does not take role data itself hands it straight to
 * the GoGame server.
 */
public interface ExtendedSdkPlugin extends LifecycleListener {
	/**
	 * By default the data goes to the GoGame server.
	 */
	default void submitRoleData(Context context, UserInfo userInfo) {
		submitData(context, userInfo);
	}

	/**
	 * GoGameSDK.submitData posts directly and does not call the adapter, so there is no loop.
	 */
	default void submitData(Context context, UserInfo userInfo) {
		GoGameSDK.getGoGameSDK().submitData(context, userInfo);
	}
}
