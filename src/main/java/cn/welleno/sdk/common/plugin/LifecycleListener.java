package cn.welleno.sdk.common.plugin;

import android.content.Context;

/**
 * The game activity's lifecycle, forwarded by GoGameSDK; an adapter overrides what it answers.
 */
public interface LifecycleListener {
	/**
	 * Every event is a no-op unless the adapter overrides it.
	 */
	default void onResume(Context context) {
	}

	default void onPause(Context context) {
	}

	default void onStop(Context context) {
	}

	default void onDestroy(Context context) {
	}
}
