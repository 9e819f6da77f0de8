/*
 * Drives the pptv channel through GoGameSDK with a ChannelRun as listener. Buttons are pressed on
 * the channel's sign-in and exit dialogs, and the codes and order numbers the listener heard are
 * read back. PptvVasAgent.setPaid switches whether a payment completes, and it is set back to
 * false after use.
 */
package cn.welleno.sdk.pptv;

import static cn.welleno.sdk.ChannelRun.CANCEL;
import static cn.welleno.sdk.ChannelRun.OK;
import static cn.welleno.sdk.ChannelRun.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.sdk.ChannelRun;

import com.pptv.vassdk.agent.PptvVasAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The PPTV channel package: sign-in, role data, payment and exit. */
@RunWith(RobolectricTestRunner.class)
public class PptvChannelTest {
	@Test
	public void loginRoleDataBuyAndExit() throws Exception {
		ChannelRun run = new ChannelRun("pptv");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.login(run.activity, run);
		press(CANCEL);
		// Cancelling the sign-in dialog reaches the listener as failed 1001.
		assertEquals("failed 1001", run.last());
		sdk.login(run.activity, run);
		press(OK);
		assertTrue(run.await("login").matches("login \\d+"));

		// a payment before the role data is submitted starts too
		PayInfo pay = ChannelRun.product("元宝", 6);
		sdk.pay(run.activity, pay, run);
		run.await("failed");
		// The listener hears 2001 with an order beginning 100023 and then failed 2004.
		assertTrue(run.lastTwo().matches("\\[2001 100023\\d+, failed 2004\\]"));
		sdk.submitRoleData(run.activity, pay.getUserInfo());
		PptvVasAgent.setPaid(true);
		sdk.pay(run.activity, pay, run);
		// substring(5) drops the five characters of "2002 " and leaves the order number.
		String order = run.await("2002").substring(5);
		PptvVasAgent.setPaid(false);
		// Both codes carry the same order number.
		assertEquals("[2001 " + order + ", 2002 " + order + "]", run.lastTwo());

		sdk.logout(run.activity, pay.getUserInfo(), run);
		press(OK);
		// Confirming exit reports 2008 with null data.
		assertEquals("2008 null", run.last());
	}}
