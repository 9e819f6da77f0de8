package com.veltevio.jni.exceptionhandler;

import android.content.Context;

/**
 * The native game's crash handling lives on the C++ side; Java only keeps the context it is
 * started with.
 */
public class NativeCrashHandler {
	private static Context sContext;

	public static void initFromJava(Context context) {
		sContext = context;
	}
}
