/*
 * Launches the game activity VelroBex from the app's launcher intent and drives its user system
 * the way native code would, by calling UserSystemManager. It checks the strings NativeCalls
 * records and the requests GoGameServer logs. Login, purchase, role data, logout, the float bar,
 * the back key and the pay types each get a test. NativeCalls, the server's request log,
 * Game2324Manager's paid flag and BaseActivity.sHandler are static, so start() resets them before
 * each test. MainLooper.runUntil runs the main looper until a condition holds, which is how the
 * tests wait for answers that arrive asynchronously.
 */
package com.velrobex.jxy.chs.welleno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.ChannelRun;

import com.jiubang.game2324.Game2324Manager;
import com.velrobex.start.MainLooper;
import com.velrobex.start.NativeCalls;
import com.veltevio.BaseActivity;
import com.veltevio.jni.usersystem.UserSystemManager;
import com.veltevio.jni.usersystem.implement.LoginListener;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import servers.GoGameServer;

/** The game on its default channel package (2324), started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * The purchase JSON, with a roleinfo and an iteminfo object. Its orderid, userid and
	 * unitserverid make up the param_str checked in the buying test. UserSystemRulesTest also
	 * reuses it.
	 */
	public static final String PRODUCT = "{\"roleinfo\":{\"userid\":\"10001\",\"roleid\":\"r1\",\"rolename\":\"剑客\",\"rolelevel\":12,"
			+ "\"serverid\":\"3\",\"zonename\":\"一区\",\"zoneid\":1,\"unitserverid\":\"u3\",\"tokenkey\":\"t\"},"
			+ "\"iteminfo\":{\"productid\":\"p60\",\"productname\":\"60元宝\",\"description\":\"d\",\"orderid\":\"o1\","
			+ "\"amount\":6,\"gold\":60,\"notifyurl\":\"http://127.0.0.1/n\"}}";
	/**
	 * The role data passed to extraAPI. login() replaces userid 10001 with the id of the user who
	 * actually signed in.
	 */
	public static final String ROLE = "{\"userid\":\"10001\",\"rolename\":\"剑客\",\"rolelevel\":12,\"serverid\":3,\"zonename\":\"一区\","
			+ "\"yuanbao\":60,\"xianmeng\":\"青云\",\"viplevel\":2}";

	private ActivityController<VelroBex> controller;
	private VelroBex game;

	@Before
	public void start() throws Exception {
		// The server checks requests against this key; the login test later swaps goAppKey for
		// another value to make login fail.
		GoGameServer.start("go100023key");
		GoGameServer.requests.clear();
		NativeCalls.calls.clear();
		ShadowProcess.clearKilledProcesses();
		Game2324Manager.setPaid(false);
		// Cleared so that the launch test can see the activity set the handler again.
		BaseActivity.sHandler = null;
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof FRApplication);
		// The launcher intent must resolve to VelroBex, so every test starts the game exactly as
		// the launcher would.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(VelroBex.class.getName(), launcher.getComponent().getClassName());
		controller = Robolectric.buildActivity(VelroBex.class, launcher).setup();
		game = controller.get();
	}

	/** Waits for the next native call that starts so, and answers it. */
	public static String nativeCall(final String start) {
		// Only calls made after this point count, because the size is taken first. Once a new call
		// exists, only the latest one is checked against the prefix, so an earlier matching call
		// followed by another call keeps the wait going.
		final int seen = NativeCalls.calls.size();
		MainLooper.runUntil(() -> NativeCalls.calls.size() > seen && NativeCalls.last().startsWith(start));
		return NativeCalls.last();
	}

	/** Logs in and answers the role data of the user signed in. */
	private String login() {
		// The login callback must report a numeric name with us_type jiubang. That number becomes
		// the userid in the returned role data, e.g. name "20002" turns "userid":"10001" into
		// "userid":"20002".
		UserSystemManager.login();
		Matcher user = Pattern.compile("nativeLoginCallback\\(0, \\{\"name\":\"(\\d+)\",\"us_type\":\"jiubang\"\\}\\)")
				.matcher(nativeCall("nativeLoginCallback"));
		assertTrue(user.matches());
		return ROLE.replace("10001", user.group(1));
	}

	/**
	 * Server log entries start with the method name. Matching the name followed by a space keeps a
	 * method whose name is a prefix of another from being counted.
	 */
	private static List<String> requests(String method) {
		List<String> found = new ArrayList<String>();
		for (String request : GoGameServer.requests) {
			if (request.startsWith(method + " ")) {
				found.add(request);
			}
		}
		return found;
	}

	@Test
	public void launchRunsRealInitAndLoadsTheUserSystem() {
		assertNotNull(BaseActivity.sHandler);
		assertSame(game, UserSystemManager.sharedInstance().getUserSystem().getActivity());
	}

	@Test
	public void loginAnswersTheGoGameUserAndFailsOnAWrongKeyOrA2324Failure() throws Exception {
		login();
		// Each login makes exactly one activation request.
		assertEquals(1, requests("IGameActivation").size());
		// a failure code the listener doesn't list is still a failure after a successful login
		final int seen = NativeCalls.calls.size();
		LoginListener.getInstance().onFailure(1002, "网络异常");
		// Waits for any new native call, since onFailure answers asynchronously.
		MainLooper.runUntil(() -> NativeCalls.calls.size() > seen);
		assertEquals("nativeLoginCallback(1, {})", NativeCalls.last());

		// Reloads the real sdk.properties from the assets and changes only goAppKey, then
		// initialises the SDK again. The next login must then fail with code 1 and an empty
		// object.
		Properties wrongKey = new Properties();
		wrongKey.load(new InputStreamReader(game.getAssets().open("sdk.properties"), "UTF-8"));
		wrongKey.setProperty("goAppKey", "not-the-key");
		GoGameSDK.initSDK(game, wrongKey, "", "");
		UserSystemManager.login();
		assertEquals("nativeLoginCallback(1, {})", nativeCall("nativeLoginCallback"));

		Properties noGame = new Properties();
		noGame.load(new InputStreamReader(game.getAssets().open("sdk.properties"), "UTF-8"));
		// A gameId of 0 must also make login fail the same way.
		noGame.setProperty("gameId", "0");
		GoGameSDK.initSDK(game, noGame, "", "");
		NativeCalls.calls.clear();
		UserSystemManager.login();
		assertEquals("nativeLoginCallback(1, {})", nativeCall("nativeLoginCallback"));
	}

	@Test
	public void buyingCreatesAnOrderThenPaysOrFails() {
		login();
		UserSystemManager.purchase(PRODUCT, 0);
		// The first purchase is unpaid, so it fails with result -1. Its order request carries
		// param_str "o1_10001_u3", built from orderid, userid and unitserverid joined by
		// underscores.
		assertEquals("nativePurchaseCallback(1, {\"result\":-1})", nativeCall("nativePurchaseCallback(1"));
		assertTrue(requests("IGetOrderNumber").get(0).contains("\"param_str\":\"o1_10001_u3\""));

		Game2324Manager.setPaid(true);
		UserSystemManager.purchase(PRODUCT, 0);
		assertEquals("nativePurchaseCallback(0, {\"result\":0})", nativeCall("nativePurchaseCallback(0"));
		// the next order is not paid because the last one was
		Game2324Manager.setPaid(false);
		final int seen = NativeCalls.calls.size();
		UserSystemManager.purchase(PRODUCT, 0);
		// Waits for exactly two new calls after one unpaid purchase, and both must be the failure
		// callback.
		MainLooper.runUntil(() -> NativeCalls.calls.size() == seen + 2);
		assertEquals(Collections.nCopies(2, "nativePurchaseCallback(1, {\"result\":-1})"), NativeCalls.calls.subList(seen, seen + 2));

		UserSystemManager.purchase("{\"roleinfo\":{},\"iteminfo\":{}}", 0);
		// Incomplete product JSON is rejected at once, so the error is checked without waiting.
		assertEquals("nativePurchaseCallback(1, {\"error\":\"Product JSON Error!\"})", NativeCalls.last());
	}

	@Test
	public void roleDataReachesTheServerOncePerLoginForFlagOne() {
		String role = login();
		// Flag 2 sent before any flag 1 still reaches the server, but the server answers with a
		// sign error.
		UserSystemManager.extraAPI(2, role);
		MainLooper.runUntil(() -> requests("ISaveGameInfo").size() == 1);
		assertTrue(requests("ISaveGameInfo").get(0).endsWith(" -> {\"result\":0,\"msg\":\"sign error\"}"));
		// Of flags 1, 1, 2, 3 only three requests go out, because the second flag 1 in the same
		// login sends nothing; that makes four ISaveGameInfo requests in all.
		for (int flag : new int[] { 1, 1, 2, 3 }) {
			// Flag 1 sends the role unchanged. The other flags raise rolelevel from 12 to 13 and
			// yuanbao from 60 to 90 by replacing ":12," and ":60,".
			UserSystemManager.extraAPI(flag, flag == 1 ? role : role.replace(":12,", ":13,").replace(":60,", ":90,"));
		}
		MainLooper.runUntil(() -> requests("ISaveGameInfo").size() == 4);
		assertEquals(4, requests("ISaveGameInfo").size());
		for (String saved : requests("ISaveGameInfo").subList(1, 4)) {
			assertTrue(saved.contains("\"zone_name\":\"一区\"") && saved.endsWith(" -> {\"result\":1,\"data\":{}}"));
		}
		// the changes (2, 3) send the changed level and balance; the requests may arrive in any order
		assertEquals(2, requests("ISaveGameInfo").stream().filter(saved -> saved.contains("\"game_grade\":\"13\"") && saved.contains("\"balance\":90")).count());
	}

	@Test
	public void logoutSwitchesTheAccountAndTheGameHearsIt() {
		String role = login();
		// A logout before any flag-1 role data gets a sign error from the server and does not call
		// nativeLogoutCallback, as the final count of one shows.
		UserSystemManager.logout();
		MainLooper.runUntil(() -> requests("IGameLogout").size() == 1);
		assertTrue(requests("IGameLogout").get(0).endsWith(" -> {\"result\":0,\"msg\":\"sign error\"}"));

		// After flag-1 role data, logout sends the role's level 12, succeeds and tells the game
		// with an empty payload.
		UserSystemManager.extraAPI(1, role);
		UserSystemManager.logout();
		assertEquals("nativeLogoutCallback(0, )", nativeCall("nativeLogoutCallback"));
		assertTrue(requests("IGameLogout").get(1).endsWith(" -> {\"result\":1,\"data\":{}}"));
		assertTrue(requests("IGameLogout").get(1).contains("\"game_grade\":\"12\""));
		assertEquals(1, NativeCalls.calls.stream().filter(call -> call.startsWith("nativeLogoutCallback")).count());
	}

	@Test
	public void floatBarShowsOnResumeWhileSignedInAndGoesOnStop() {
		login();
		// A full stop and restart while signed in must leave the float bar visible on resume;
		// stopping again hides it.
		controller.pause().stop().restart().resume();
		assertEquals(View.VISIBLE, ChannelRun.floatView(game, "2324").getVisibility());
		controller.pause().stop();
		assertEquals(View.GONE, ChannelRun.floatView(game, "2324").getVisibility());
	}

	@Test
	public void backKeyAsksThenEndsTheProcess() {
		// The back key is consumed and opens a confirmation; the process is killed only after the
		// positive button.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(MainLooper.runUntil(() -> ShadowProcess.wasKilled(Process.myPid())));
	}

	@Test
	public void noPayTypesAndNoUserCentre() {
		// All eight pay-type slots are -1, and there is no user centre on this channel.
		assertArrayEquals(new int[] { -1, -1, -1, -1, -1, -1, -1, -1 }, UserSystemManager.getSupportPayType());
		assertFalse(UserSystemManager.hasUserCenter());
	}
}
