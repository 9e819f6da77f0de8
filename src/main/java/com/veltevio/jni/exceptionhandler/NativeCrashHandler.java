package com.veltevio.jni.exceptionhandler;

import android.content.Context;

/** The native game's crash handling lives on the C++ side: Java has nothing to keep for it. */
public class NativeCrashHandler {
	/**
	 * This does nothing, so it can be called unconditionally at start-up.
	 */
	public static void initFromJava(Context context) {
	}
}
