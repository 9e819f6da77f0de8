/* Stand-in for the PPTV game SDK (not available here): see PptvVasAgent. The game currency that payments are shown in. */
package com.pptv.vassdk.agent.utils;

public class CfgUtil {
	private static String sCurrencyName = "";
	private static float sCurrencyRate;

	public static void setCurrencyName(String name) {
		sCurrencyName = name;
	}

	public static void setCurrencyRate(float rate) {
		sCurrencyRate = rate;
	}

	/** An amount in yuan as the game's currency, e.g. "60元宝". */
	public static String toCurrency(float yuan) {
		return Math.round(yuan * sCurrencyRate) + sCurrencyName;
	}
}
