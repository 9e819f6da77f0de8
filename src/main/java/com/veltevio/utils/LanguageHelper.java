package com.veltevio.utils;

import android.content.Context;

/** Gives the game shell its texts in the device's language, from the app's string resources. */
public class LanguageHelper {
	private static Context sContext;

	public static void initFromJava(Context context) {
		sContext = context;
	}

	public static String getString(int resId) {
		// initFromJava must run first. Texts follow the locale of the context given there.
		return sContext.getString(resId);
	}
}
