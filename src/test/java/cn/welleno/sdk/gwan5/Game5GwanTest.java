/*
 * Runs the game activity on the 5gwan channel properties end to end. GoGameServer is started with
 * its key, UserSystemManager calls drive login, purchase and role data, and GameTest.nativeCall
 * reads back the native callbacks the game received. FGwan.setPaid switches whether a purchase is
 * reported as paid, so it is set back to false after use.
 */
package cn.welleno.sdk.gwan5;

import static org.junit.Assert.assertEquals;
import static com.velrobex.jxy.chs.welleno.GameTest.nativeCall;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Process;
import android.view.KeyEvent;

import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.ChannelRun;

import com.fgwansdk.FGwan;
import com.velrobex.jxy.chs.welleno.GameTest;
import com.velrobex.jxy.chs.welleno.VelroBex;
import com.velrobex.start.MainLooper;
import com.veltevio.jni.usersystem.UserSystemManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import servers.GoGameServer;

/** The game on the 5Gwan channel package: login, buy, role data and exit through the 5Gwan SDK. */
@RunWith(RobolectricTestRunner.class)
public class Game5GwanTest {
	@Test
	public void loginBuyRoleDataAndExit() throws Exception {
		GoGameServer.start("go100023key");
		// The request log is static, so it is cleared before the ISaveGameInfo check below.
		GoGameServer.requests.clear();
		VelroBex game = Robolectric.buildActivity(VelroBex.class).setup().get();
		GoGameSDK.initSDK(game, ChannelRun.properties("5gwan"), "", "");

		UserSystemManager.login();
		assertTrue(nativeCall("nativeLoginCallback").startsWith("nativeLoginCallback(0, {\"name\":"));

		FGwan.setPaid(false);
		UserSystemManager.purchase(GameTest.PRODUCT, 0);
		// With payment off, the callback carries status 1 and result -1, against 0 and 0 once
		// paid.
		assertEquals("nativePurchaseCallback(1, {\"result\":-1})", nativeCall("nativePurchaseCallback(1"));
		FGwan.setPaid(true);
		UserSystemManager.purchase(GameTest.PRODUCT, 0);
		assertEquals("nativePurchaseCallback(0, {\"result\":0})", nativeCall("nativePurchaseCallback(0"));
		FGwan.setPaid(false);

		UserSystemManager.extraAPI(1, GameTest.ROLE);
		// Role data reaches the server asynchronously, so the looper runs until the request log
		// mentions ISaveGameInfo.
		assertTrue(MainLooper.runUntil(() -> GoGameServer.requests.toString().contains("ISaveGameInfo")));

		// Clearing the killed processes means the final check can pass only through the kill this
		// exit causes.
		ShadowProcess.clearKilledProcesses();
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back opens an exit dialog whose positive button ends the process, which is checked by
		// this process id.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(MainLooper.runUntil(() -> ShadowProcess.wasKilled(Process.myPid())));
	}
}
