/*
 * Robolectric shadows that replace two native methods, UtilsHelper.nativeInit and
 * CameraManager.nativeCapturedNotify. Each records its call and arguments through
 * NativeCalls.record, so the start program sees what the Java side passed.
 */
package com.velrobex.start;

import com.veltevio.jni.camera.CameraManager;
import com.veltevio.utils.UtilsHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The native game's side of the game shell's helpers. */
public class ShadowGameShell {
	@Implements(UtilsHelper.class)
	public static class ShadowUtilsHelper {
		@Implementation
		protected static void nativeInit(String channelID, String versionName) {
			NativeCalls.record("nativeInit(" + channelID + ", " + versionName + ")");
		}
	}

	@Implements(CameraManager.class)
	public static class ShadowCameraManager {
		@Implementation
		protected static void nativeCapturedNotify(String path) {
			NativeCalls.record("nativeCapturedNotify(" + path + ")");
		}
	}
}
