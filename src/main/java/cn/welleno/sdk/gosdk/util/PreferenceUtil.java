/*
 * Stores one string in a private preferences file; apply() writes to disk asynchronously.
 */
package cn.welleno.sdk.gosdk.util;

import android.content.Context;

public final class PreferenceUtil {
	public static void save(Context context, String file, String key, String value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
