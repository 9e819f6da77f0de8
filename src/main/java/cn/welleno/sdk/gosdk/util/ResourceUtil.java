package cn.welleno.sdk.gosdk.util;

import android.content.Context;

public final class ResourceUtil {
	/** The string resource of that name. */
	public static String getString(Context context, String name) {
		// An unknown name gives id 0, and getString then throws Resources.NotFoundException.
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}
}
