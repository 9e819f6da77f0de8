/*
 * Gathers device, SIM, screen and network details into public fields for other code to read.
 * initDeviceInfo must run first. It stores the Activity, fills the identity fields from system
 * services, derives a card state from the IMSI prefix, records the screen size, and then calls
 * checkNetworkStatus, which reads that stored Activity. Ckid builds an identifier from a chain of
 * fallbacks and persists a generated one when no other source yields a value. The private parse
 * helpers turn digits cut from an ICCID into numeric codes through fixed lookup tables.
 */
package joy.audio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 设备信息类
 */
public class DeviceInfo {
	public String osversion = android.os.Build.VERSION.RELEASE; // 系统版本
	public String sdkversion = android.os.Build.VERSION.SDK_INT + ""; // API
	public String productname = Build.MODEL; // 手机名称
	public String product = android.os.Build.PRODUCT; // 产品型号
	public String manu = android.os.Build.MANUFACTURER; // 手机制造商
	public String country = Locale.getDefault().getCountry(); // 国家地区
	public String lang = Locale.getDefault().getLanguage(); // 语言
	public String uuid = "";
	public String ckid = ""; // 设备号
	public String mac = ""; // mac
	public String tel = ""; // 手机号码
	public String imei = "";
	public String imsi = "";
	public String iccid = "";
	/**
	 * Stays 0 unless initDeviceInfo matches one of its IMSI prefixes, which sets it to 1, 2 or 3.
	 */
	public int smsCardState = 0;
	/**
	 * Defaults kept until initDeviceInfo overwrites both with the display's pixel size.
	 */
	public int deviceWidth = 768;
	public int deviceHeight = 1024;

	public int netStatus = 0; // 网络状况
	/**
	 * Set by initDeviceInfo; while it is null, checkNetworkStatus reports 6.
	 */
	public Activity saveActivity = null;

	/**
	 * Tries sources in order, and each runs only when the previous one gave null or empty:
	 * ANDROID_ID, the telephony device id, the Wi-Fi MAC, the ril.serialnumber system property,
	 * and last a generated id persisted in preferences. The first non-empty value is returned.
	 */
	public String Ckid(Context context) {
		// 用`ANDROID_ID’作为识别码
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (null == id || "".equals(id)) {
			// 用设备’DeviceID’作为识别码
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		}
		if (null == id || "".equals(id)) {
			// 用WLANMACAddress作为识别码
			WifiManager wm = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			id = wm.getConnectionInfo().getMacAddress();
		}
		if (null == id || "".equals(id)) {
			// 用假的SerieNO作为识别码
			if (android.os.Build.VERSION.SDK_INT >= 9) {
				try {
					// SystemProperties is not part of the public SDK, so it is reached by
					// reflection. Any failure leaves id empty so the stored-id fallback still
					// runs.
					Class<?> c = Class.forName("android.os.SystemProperties");
					Method get = c.getMethod("get", String.class);
					id = (String) get.invoke(c, "ril.serialnumber");
				} catch (Exception ignored) {
					id = "";
				}
			}
		}
		if (null == id || "".equals(id)) {
			// 用存储在SharedPreferences中的UUID作为识别码
			StringBuffer tempSB = new StringBuffer();
			tempSB.append("EMULATOR");

			SharedPreferences sharedPreferences = context
					.getSharedPreferences("Joy", Context.MODE_PRIVATE);
			// A previously generated id is reused, so the value stays the same across calls and
			// restarts until the app's data is cleared.
			id = sharedPreferences.getString("ckid", null);
			if (null == id || id.equals("")) {
				String temp = "1234567890abcdefghijklmnopqrstuvw";
				for (int i = 0; i < 32; i++) {
					// 100 * random() truncates to 0..99, and % 30 maps that to 0..29, so only the
					// first 30 characters of temp are picked. For example, 0.57 gives 57, 57 % 30
					// = 27, which is 'r'. The result is "EMULATOR" followed by 32 characters, 40
					// in all.
					char c = temp.charAt((int) (100 * Math.random()) % 30);
					tempSB.append(c);
				}
				id = tempSB.toString();
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("ckid", id);
				// commit writes synchronously, so the id is saved before it is returned.
				editor.commit();
			}
		}
		return id;
	}

	// 网络状况：1-WIFI 2-移动网络 6-无网络
	public void checkNetworkStatus() {
		// Depends on initDeviceInfo having stored an Activity; without one the status is 6.
		if (saveActivity != null) {
			ConnectivityManager connectMgr = (ConnectivityManager) saveActivity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = connectMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobNetInfo = connectMgr
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Wi-Fi is checked before mobile, so when both are connected the status is 1; a device
			// without one of them has no info for it.
			if (wifiInfo != null && wifiInfo.isAvailable() && wifiInfo.isConnected()) {
				netStatus = 1;
			} else if (mobNetInfo != null && mobNetInfo.isAvailable() && mobNetInfo.isConnected()) {
				netStatus = 2;
			} else {
				netStatus = 6;
			}
		} else {
			netStatus = 6;
		}
	}

	/**
	 * 获取mac地址
	 * 
	 * @param context
	 * @return
	 */
	public String getMACAddress(Context context) {
		// Returns null only for a null context; otherwise returns the address without colons, or
		// an empty string when none is reported.
		String mac = null;
		if (context == null) {
			return null;
		}

		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		String address = wifi.getConnectionInfo().getMacAddress();

		// 去除":"符号
		if (!"".equals(address) && address != null) {
			// For example, 02:00:00:00:00:00 becomes 020000000000.
			mac = address.replace(":", "");
		} else {
			mac = "";
		}
		return mac;
	}

	/**
	 * 移动CMCC
	 */
	private int parseCMCC(String msisdn) {
		int cmccCode = -1;
		// Needs more than four characters. The two characters at positions 2 and 3 are parsed, so
		// "1234567" yields "34", which becomes 34. Shorter input, or text that is not a number,
		// returns -1.
		if (null != msisdn && msisdn.length() > 4) {
			msisdn = msisdn.substring(2, 4);
			try {
				cmccCode = Integer.parseInt(msisdn);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return cmccCode;
	}

	/**
	 * 联通 CNCC
	 * 
	 * @param msisdn
	 * @return
	 */
	private int parseCNCC(String msisdn) {
		int cncc_code = -1;
		if (null != msisdn && msisdn.length() >= 6) {
			// When the third character is 8, the two digits at positions 3 and 4 are used;
			// otherwise the three at positions 3 to 5. For example, "00813000" takes "13", which
			// maps to 2.
			if (msisdn.substring(2, 3).equals("8")) {
				msisdn = msisdn.substring(3, 5);
			} else {
				msisdn = msisdn.substring(3, 6);
			}
			try {
				cncc_code = Integer.parseInt(msisdn);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A failed parse leaves -1, which matches no entry and so returns 0, as any unlisted
			// code does. Thus -1 comes back only for null input or input shorter than six
			// characters.
			if (10 == cncc_code) {
				return 5;
			} else if (11 == cncc_code) {
				return 1;
			} else if (13 == cncc_code) {
				return 2;
			} else if (17 == cncc_code) {
				return 15;
			} else if (18 == cncc_code) {
				return 3;
			} else if (19 == cncc_code) {
				return 4;
			} else if (30 == cncc_code) {
				return 12;
			} else if (31 == cncc_code) {
				return 9;
			} else if (34 == cncc_code) {
				return 10;
			} else if (36 == cncc_code) {
				return 11;
			} else if (38 == cncc_code) {
				return 13;
			} else if (50 == cncc_code) {
				return 21;
			} else if (51 == cncc_code) {
				return 19;
			} else if (59 == cncc_code) {
				return 20;
			} else if (70 == cncc_code) {
				return 28;
			} else if (71 == cncc_code) {
				return 17;
			} else if (74 == cncc_code) {
				return 18;
			} else if (75 == cncc_code) {
				return 14;
			} else if (76 == cncc_code) {
				return 16;
			} else if (79 == cncc_code) {
				return 25;
			} else if (81 == cncc_code) {
				return 22;
			} else if (83 == cncc_code) {
				return 31;
			} else if (84 == cncc_code) {
				return 26;
			} else if (85 == cncc_code) {
				return 23;
			} else if (86 == cncc_code) {
				return 24;
			} else if (87 == cncc_code) {
				return 27;
			} else if (88 == cncc_code) {
				return 29;
			} else if (89 == cncc_code) {
				return 30;
			} else if (90 == cncc_code) {
				return 7;
			} else if (91 == cncc_code) {
				return 6;
			} else if (97 == cncc_code) {
				return 8;
			} else {
				return 0;
			}
		} else {
			cncc_code = -1;
		}
		return cncc_code;
	}

	/**
	 * 电信CTCC
	 * 
	 * @param msisdn
	 * @return
	 */
	private int parseCTCC(String msisdn) {
		int ctcc_code = -1;
		if (null != msisdn && msisdn.length() >= 6) {
			// Always reads the three characters at positions 3 to 5, so a two-digit entry such as
			// 10 matches text with a leading zero, e.g. "010".
			msisdn = msisdn.substring(3, 6);
			try {
				ctcc_code = Integer.parseInt(msisdn);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (10 == ctcc_code) {
				return 1;
			} else if (21 == ctcc_code) {
				return 9;
			} else if (22 == ctcc_code) {
				return 2;
			} else if (23 == ctcc_code) {
				return 31;
			} else if (310 <= ctcc_code && 340 >= ctcc_code) {
				return 3;
			} else if (349 <= ctcc_code && 359 >= ctcc_code) {
				return 4;
			} else if (470 <= ctcc_code && 483 >= ctcc_code) {
				return 5;
			} else if ((410 <= ctcc_code && 429 >= ctcc_code)
					|| (24 == ctcc_code)) {
				return 6;
			} else if (431 <= ctcc_code && 448 >= ctcc_code) {
				return 7;
			} else if (451 <= ctcc_code && 469 >= ctcc_code) {
				return 8;
			} else if ((510 <= ctcc_code && 527 >= ctcc_code)
					|| (25 == ctcc_code)) {
				return 10;
			} else if (570 <= ctcc_code && 580 >= ctcc_code) {
				return 11;
			} else if (550 <= ctcc_code && 566 >= ctcc_code) {
				return 12;
			} else if (591 <= ctcc_code && 599 >= ctcc_code) {
				return 13;
			} else if ((790 <= ctcc_code && 799 >= ctcc_code)
					|| (701 == ctcc_code)) {
				return 14;
			} else if ((530 <= ctcc_code && 546 >= ctcc_code)
					|| (631 <= ctcc_code && 635 >= ctcc_code)) {
				return 15;
			} else if (370 <= ctcc_code && 398 >= ctcc_code) {
				return 16;
			} else if ((710 <= ctcc_code && 728 >= ctcc_code)
					|| (27 == ctcc_code)) {
				return 17;
			} else if (730 <= ctcc_code && 746 >= ctcc_code) {
				return 18;
			} else if ((660 <= ctcc_code && 668 >= ctcc_code)
					|| (750 <= ctcc_code && 769 >= ctcc_code)
					|| 20 == ctcc_code) {
				return 19;
			} else if ((770 <= ctcc_code && 779 >= ctcc_code)) {
				return 20;
			} else if (898 == ctcc_code) {
				return 21;
			} else if ((812 <= ctcc_code && 839 >= ctcc_code)
					|| (28 == ctcc_code)) {
				return 22;
			} else if (851 <= ctcc_code && 859 >= ctcc_code) {
				return 23;
			} else if ((691 <= ctcc_code && 692 >= ctcc_code)
					|| (870 <= ctcc_code && 888 >= ctcc_code)) {
				return 24;
			} else if (891 <= ctcc_code && 897 >= ctcc_code) {
				return 25;
			} else if ((910 <= ctcc_code && 919 >= ctcc_code)
					|| (29 == ctcc_code)) {
				return 26;
			} else if (930 <= ctcc_code && 943 >= ctcc_code) {
				return 27;
			} else if (951 <= ctcc_code && 955 >= ctcc_code) {
				return 29;
			} else if (970 <= ctcc_code && 979 >= ctcc_code) {
				return 28;
			} else if ((901 <= ctcc_code && 909 >= ctcc_code)
					|| (990 <= ctcc_code && 999 >= ctcc_code)) {
				return 30;
			} else {
				return 0;
			}
		} else {
			ctcc_code = -1;
		}
		return ctcc_code;
	}

	// 根据ICCID解析运营商编码，仅移动卡返回解析结果
	public int parseICCID(String iccid) {
		int ist = -1; // 待检测
		// Returns parseCMCC's result for sub-codes 00, 02 and 07 after the 8986 prefix, and 0 for
		// an unlisted sub-code. In every other case the return value remains -1.
		if (null != iccid) {
			if (iccid.length() > 0) {
				String ms = iccid.substring(0, 4);
				if (ms.equals("8986")) {
					ms = iccid.substring(4, 6);
					if (ms.equals("00") || ms.equals("02") || ms.equals("07")) {
						// Everything after the first six characters is passed on. For example,
						// "898600" + "1234567" passes "1234567", whose positions 2 and 3 give 34.
						ms = iccid.substring(6, iccid.length());
						ist = parseCMCC(ms);
					} else if (ms.equals("01")) {
						ms = iccid.substring(6, iccid.length());
						parseCNCC(ms);
					} else if (ms.equals("03")) {
						ms = iccid.substring(6, iccid.length());
						parseCTCC(ms);
					} else {
						ist = 0; // 待检测
					}
				} else {
					parseCMCC(ms);
				}
			}
		}
		return ist;
	}

	/**
	 * 初始化设备信息
	 * 
	 * @param activity
	 *            保存的Activity对象
	 */
	public void initDeviceInfo(Activity activity) {
		// Stored first because checkNetworkStatus, called at the end, reads this field.
		saveActivity = activity;

		// 获取UUID
		uuid = Settings.Secure.getString(activity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		TelephonyManager tm = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		tel = tm.getLine1Number();
		// IMEI号
		imei = tm.getDeviceId();

		// imsi:国际移动用户识别码,由MCC移动国家码(3位)和MNC移动网号(2位或3位)组成
		imsi = tm.getSubscriberId();

		mac = getMACAddress(activity);
		// Ckid re-reads ANDROID_ID and the other sources itself, so ckid can match uuid when
		// ANDROID_ID is present.
		ckid = Ckid(activity);

		// ICCID:集成电路卡识别码（固化在手机SIM卡中，可为15-20位数字）
		iccid = tm.getSimSerialNumber();
		parseICCID(iccid);
		// 根据IMSI前5位识别运营商
		if (imsi != null && 5 < imsi.length()) {
			String tmImsi = imsi.substring(0, 5);
			if (tmImsi.equals("46002") || tmImsi.equals("46000")
					|| tmImsi.equals("46007")) {
				smsCardState = 1;
			} else if (tmImsi.equals("46001")) {
				smsCardState = 2;
			} else if (tmImsi.equals("46003")) {
				smsCardState = 3;
			}
		}
		// 获取设备的分辨率
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm with the default display's width and height in pixels.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		deviceWidth = dm.widthPixels;
		deviceHeight = dm.heightPixels;

		// Runs last so netStatus reflects the Activity just stored.
		checkNetworkStatus();
	}
}
