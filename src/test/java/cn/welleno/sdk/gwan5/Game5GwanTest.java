package cn.welleno.sdk.gwan5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Process;
import android.view.KeyEvent;

import cn.welleno.api.GoGameSDK;

import com.fgwansdk.FGwan;
import com.velrobex.jxy.chs.welleno.GameTest;
import com.velrobex.jxy.chs.welleno.VelroBex;
import com.velrobex.start.MainLooper;
import com.velrobex.start.NativeCalls;
import com.veltevio.jni.usersystem.UserSystemManager;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Properties;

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
		GoGameServer.requests.clear();
		VelroBex game = Robolectric.buildActivity(VelroBex.class).setup().get();
		Properties channel = new Properties();
		channel.load(new InputStreamReader(new FileInputStream("channels/5gwan/sdk.properties"), "UTF-8"));
		GoGameSDK.initSDK(game, channel, "", "");

		UserSystemManager.login();
		assertTrue(nativeCall("nativeLoginCallback").startsWith("nativeLoginCallback(0, {\"name\":"));

		FGwan.setPaid(false);
		UserSystemManager.purchase(GameTest.PRODUCT, 0);
		assertEquals("nativePurchaseCallback(1, {\"result\":-1})", nativeCall("nativePurchaseCallback(1"));
		FGwan.setPaid(true);
		UserSystemManager.purchase(GameTest.PRODUCT, 0);
		assertEquals("nativePurchaseCallback(0, {\"result\":0})", nativeCall("nativePurchaseCallback(0"));
		FGwan.setPaid(false);

		UserSystemManager.extraAPI(1, GameTest.ROLE);
		assertTrue(MainLooper.runUntil(() -> GoGameServer.requests.toString().contains("ISaveGameInfo")));

		ShadowProcess.clearKilledProcesses();
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	private static String nativeCall(final String start) {
		final int seen = NativeCalls.calls.size();
		MainLooper.runUntil(() -> NativeCalls.calls.size() > seen && NativeCalls.last().startsWith(start));
		return NativeCalls.last();
	}
}
