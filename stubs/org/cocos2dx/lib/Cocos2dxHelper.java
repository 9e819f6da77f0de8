/*
 * Stand-in for the cocos2d-x engine's helper (the game's host, not rebuilt here): storage paths,
 * the resource folder name, the push delegate, and the end of the game and the process.
 */
package org.cocos2dx.lib;

import android.os.Environment;
import android.os.Process;

public class Cocos2dxHelper {
	private static String sResourceDirname = "";
	private static Object sPushDelegate;

	/** Tells the native game to end. */
	public static native void nativeEnd();

	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** The game's folder on external storage, ending in a slash. */
	public static String getAbsolutePathOnExternalStorage() {
		return getSDPath() + "/" + sResourceDirname + "/";
	}

	public static void setResourceDirname(String dirname) {
		sResourceDirname = dirname;
	}

	public static void setPushDelegate(Object delegate) {
		sPushDelegate = delegate;
	}


	public static void terminateProcess() {
		Process.killProcess(Process.myPid());
	}
}
