package cn.welleno.sdk.gosdk.util;

/**
 * Reads a value of sdk.properties. The values shipped are plain, so a value reads as it is.
 */
public final class ConfigDecoder {
	/**
	 * The value comes back unchanged, null included.
	 */
	public static String decode(String value) {
		return value;
	}
}
