/*
 * Covers the uc channel through GoGameSDK and, in the second test, directly through UcSdkAdapter.
 * There the adapter's listener field is set to the ChannelRun, and InitCallback, loginCallback and
 * payCallback are called with result codes to see which of them reach the listener.
 * UCGameSDK.setPaid switches whether a payment completes, and it is set back to false after use.
 */
package cn.welleno.sdk.uc;

import static cn.welleno.sdk.ChannelRun.CANCEL;
import static cn.welleno.sdk.ChannelRun.OK;
import static cn.welleno.sdk.ChannelRun.floatView;
import static cn.welleno.sdk.ChannelRun.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.OrderInfo;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.ChannelRun;
import cn.welleno.sdk.common.SdkConfig;

import com.velrobex.start.MainLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The UC channel package: its SDK's init, sign-in, float button, payment and exit. */
@RunWith(RobolectricTestRunner.class)
public class UcChannelTest {
	@Test
	public void loginFloatButtonBuyAndExit() throws Exception {
		ChannelRun run = new ChannelRun("uc");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.login(run.activity, run);
		MainLooper.runUntil(() -> true);
		press(CANCEL);
		assertEquals("failed 1001", run.last());
		sdk.login(run.activity, run);
		MainLooper.runUntil(() -> true);
		press(OK);
		assertTrue(run.await("login").matches("login \\d+"));

		sdk.onResume(run.activity);
		// The float button is visible after resume and GONE after pause.
		assertEquals(View.VISIBLE, floatView(run.activity, "UC").getVisibility());
		sdk.onPause(run.activity);
		assertEquals(View.GONE, floatView(run.activity, "UC").getVisibility());

		sdk.pay(run.activity, ChannelRun.product("元宝", 6), run);
		// While unpaid, only 2001 with an order beginning 100023 is heard.
		assertTrue(run.await("2001").matches("2001 100023\\d+"));
		UCGameSDK.setPaid(true);
		sdk.pay(run.activity, ChannelRun.product("元宝", 6), run);
		String order = run.await("2002").substring(5);
		UCGameSDK.setPaid(false);
		assertEquals("[2001 " + order + ", 2002 " + order + "]", run.lastTwo());

		sdk.logout(run.activity, new UserInfo(), run);
		press(OK);
		// Confirmed exit reports 0 with null data here, where pptv and wandou report 2008.
		assertEquals("0 null", run.last());
	}

	@Test
	public void initRetriesLoginCodesAndPayCodes() throws Exception {
		ChannelRun run = new ChannelRun("uc");
		UcSdkAdapter uc = new UcSdkAdapter(run.activity, SdkConfig.load(run.activity, ChannelRun.properties("uc"), "", ""));
		MainLooper.runUntil(() -> true);
		uc.listener = run;
		// Right after construction no login dialog is showing.
		assertFalse(loginShown());
		// A login waits for init: a failed init (-100) and a login before init (-10) init again, then log in.
		uc.showFloatButton = true;
		new InitCallback(uc).callback(-100, "初始化失败");
		MainLooper.runUntil(() -> true);
		assertTrue(loginShown());
		uc.loginCallback.callback(-10, "未初始化");
		MainLooper.runUntil(() -> true);
		assertTrue(loginShown());
		new InitCallback(uc).callback(-2, "");
		MainLooper.runUntil(() -> true);
		// An init result of -2 leaves no login dialog showing.
		assertFalse(loginShown());

		// Leaving the login (-600) cancels only before a login succeeded.
		uc.loginCallback.callback(-600, "");
		assertEquals("[failed 1001]", run.heard.toString());
		uc.loginSucceeded = true;
		// This second -600 adds nothing: the list checked after the payments still holds that
		// single failure.
		uc.loginCallback.callback(-600, "");

		// Only a payment with its order (0) reaches the game, with the GoGame order.
		uc.customInfo = "o1";
		// Results -500 and -10 and a 0 with no OrderInfo add nothing; the 2002 that follows
		// carries customInfo o1, not the channel's uc1.
		uc.payCallback.callback(-500, null);
		uc.payCallback.callback(-10, null);
		uc.payCallback.callback(0, null);
		assertEquals("[failed 1001]", run.heard.toString());
		uc.payCallback.callback(0, new OrderInfo("uc1", 6f));
		assertEquals("[failed 1001, 2002 o1]", run.heard.toString());
	}

	/**
	 * The dialog found is dismissed, so the next call is true only for a dialog shown after this
	 * one.
	 */
	private static boolean loginShown() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		boolean shown = dialog != null && dialog.isShowing();
		if (shown) {
			dialog.dismiss();
		}
		return shown;
	}
}
