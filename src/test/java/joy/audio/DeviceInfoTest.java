/*
 * Robolectric tests of DeviceInfo: parseICCID is checked on sample ICCID strings, while
 * initDeviceInfo and Ckid are checked against shadowed telephony, connectivity, Wi-Fi and secure
 * settings. Each device case builds its own activity and a new DeviceInfo, so an expected value
 * comes only from the shadow values set just before. Ckid is called on two separate DeviceInfo
 * objects to show that its fallback id does not change between them.
 */
package joy.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
	@Test
	public void iccidGivesTheCodeOfChinaMobileCardsOnly() {
		DeviceInfo info = new DeviceInfo();
		// In the two accepted cases the expected value equals the digits at positions 9 and 10 of
		// the string (34 and 56). Prefixes 898601 and 898603, a short string, a start other than
		// 8986, the empty string and null all expect -1, and 898699 expects 0.
		assertEquals(34, info.parseICCID("89860012345678901234"));
		assertEquals(56, info.parseICCID("89860734567890123456"));
		assertEquals(-1, info.parseICCID("898600123"));
		assertEquals(-1, info.parseICCID("89860112345678901234"));
		assertEquals(-1, info.parseICCID("89860312345678901234"));
		assertEquals(0, info.parseICCID("89869912345678901234"));
		assertEquals(-1, info.parseICCID("12345678901234567890"));
		assertEquals(-1, info.parseICCID(""));
		assertEquals(-1, info.parseICCID(null));
	}

	@Test
	public void imsiPrefixGivesTheCardOperator() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowTelephonyManager tm = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		// Prefixes 46000, 46002 and 46007 expect state 1, 46001 expects 2 and 46003 expects 3.
		// 46009 and null expect 0, and so does the bare five-character 46001, although the
		// full-length 46001 number expects 2.
		String[] imsis = { "460001234567890", "460021234567890", "460071234567890", "460011234567890",
				"460031234567890", "460091234567890", "46001", null };
		int[] states = { 1, 1, 1, 2, 3, 0, 0, 0 };
		for (int i = 0; i < imsis.length; i++) {
			tm.setSubscriberId(imsis[i]);
			DeviceInfo info = new DeviceInfo();
			info.initDeviceInfo(activity);
			// The IMSI is the assertion message, so a failing case names its input.
			assertEquals(imsis[i], states[i], info.smsCardState);
		}
	}

	@Test
	public void wifiOnlyDeviceOffWifiHasNoNetwork() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// With no mobile network info registered, initDeviceInfo is expected to set netStatus to
		// 6.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		DeviceInfo info = new DeviceInfo();
		info.initDeviceInfo(activity);
		assertEquals(6, info.netStatus);
	}

	@Test
	public void ckidFallsBackToAStoredEmulatorId() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// An empty ANDROID_ID, no device id and an empty MAC address leave Ckid nothing to use, so
		// it must return EMULATOR followed by 32 characters from 0-9a-t. A second DeviceInfo must
		// then return that same id.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "");
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		String id = new DeviceInfo().Ckid(activity);
		assertTrue(id, id.matches("EMULATOR[0-9a-t]{32}"));
		assertEquals(id, new DeviceInfo().Ckid(activity));

		// Once ANDROID_ID is set, Ckid returns it as is, even though a fallback id was produced
		// before.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		assertEquals("9774d56d682e549c", new DeviceInfo().Ckid(activity));
	}
}
