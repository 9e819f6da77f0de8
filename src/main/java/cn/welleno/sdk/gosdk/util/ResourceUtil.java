package cn.welleno.sdk.gosdk.util;

import android.content.Context;

public final class ResourceUtil {
	/** The string resource of that name, or the name itself when there is none. */
	public static String getString(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? name : context.getString(id);
	}
}
