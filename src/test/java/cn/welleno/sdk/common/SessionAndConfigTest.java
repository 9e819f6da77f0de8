/*
 * Checks the rules the channels' server requests rest on. UserSession builds a sign base only for
 * some request names and signs it as an MD5 of app id, base and key. Its JSON writes unset fields
 * differently from its sign base, and fromJson decides when a session is valid. SdkConfig.load
 * fills values from properties, from its defaults and from the id and key passed in.
 */
package cn.welleno.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.welleno.sdk.gosdk.util.SdkLog;

import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the channels' server requests rest on: UserSession's signs and JSON, SdkConfig.load. */
@RunWith(RobolectricTestRunner.class)
public class SessionAndConfigTest {
	@Test
	public void sessionSignsOnlyLogoutFormsAndWritesItsJson() throws Exception {
		UserSession session = new UserSession("100023", "23", "5");
		session.setSessionId("s1");
		session.setPhoneMd5Code("p1");
		// The base joins key=value pairs with no separator: the three constructor values first,
		// then sid and phone_md5_code for LogoutOther.
		assertEquals("APPID=100023CHANNEL_ID=23PLATFORM_ID=5sid=s1phone_md5_code=p1", session.buildSignBase("LogoutOther"));
		// A request name such as IGetOrderNumber gets no base at all, so null.
		assertNull(session.buildSignBase("IGetOrderNumber"));
		session.signRequest("LogoutOther", "key");
		// The expected sign is the MD5 of app id 100023, then the base above, then the key "key",
		// concatenated in that order.
		assertEquals(SdkLog.md5("100023APPID=100023CHANNEL_ID=23PLATFORM_ID=5sid=s1phone_md5_code=p1key"), session.getSign());

		session.setGogameUserId("10001");
		// For Logout the base holds user fields instead of sid, and each field never set prints as
		// the text null.
		assertEquals("APPID=100023CHANNEL_ID=23PLATFORM_ID=5user_id=10001nickName=nullgame_grade=nulllogintime=null",
				session.buildSignBase("Logout"));
		// In the JSON the same unset fields come out otherwise: nickName as an empty string and
		// logintime as 0.
		JSONObject json = new JSONObject(session.toJsonString());
		assertEquals("", json.getString("nickName"));
		assertEquals("0", json.getString("logintime"));
		assertEquals("s1", json.getString("sid"));
	}

	@Test
	public void sessionFromJsonNeedsEveryUserField() throws Exception {
		JSONObject user = new JSONObject("{\"sdk_user_id\":\"u\",\"gogame_user_account\":\"a\",\"gogame_user_id\":\"1\","
				+ "\"session_id\":\"s\",\"logintime\":\"9\",\"access_token\":\"t\"}");
		UserSession session = UserSession.fromJson(user);
		assertTrue(session.isValid());
		assertEquals("t", session.getAccessToken());
		user.remove("access_token");
		// access_token alone may be missing: the session still parses and its token is null.
		assertEquals(null, UserSession.fromJson(user).getAccessToken());
		// An empty object gives a session that is not valid rather than an exception.
		assertFalse(UserSession.fromJson(new JSONObject("{}")).isValid());
	}

	@Test
	public void configLoadsPropertiesWithDefaultsAndTheManifestChannel() {
		Context context = RuntimeEnvironment.getApplication();
		// With no properties, load falls back to usesdk 1 and keeps the go app id passed in.
		SdkConfig none = SdkConfig.load(context, null, "go", "key");
		assertEquals(1, none.getUseSdk());
		assertEquals("go", none.getGoAppId());

		Properties properties = new Properties();
		properties.setProperty("usesdk", "4");
		properties.setProperty("appid", "a1");
		SdkConfig config = SdkConfig.load(context, properties, "go", "key");
		assertEquals(4, config.getUseSdk());
		assertEquals("a1", config.getAppId());
		assertEquals("key", config.getGoAppKey());
		// Landscape is true although no property set it, and channel id 23 also comes from no
		// property given here.
		assertTrue(config.isLandscape());
		assertEquals("23", config.getChannelId());

		properties.setProperty("usesdk", "x");
		SdkConfig broken = SdkConfig.load(context, properties, "go", "key");
		// An unparsable usesdk of x falls back to 1, and the channel id that the valid load
		// reported is now null.
		assertEquals(1, broken.getUseSdk());
		assertNull(broken.getChannelId());
	}
}
