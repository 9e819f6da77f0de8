/*
 * Covers the wandou channel through GoGameSDK and directly through WandouSdk, LoginListener and
 * PayCallback. WandouSdk.wandouApi is static, so the test that swaps in a throwing api restores
 * the saved one in finally, and later tests see the original. Payments end in a toast that names
 * the amount in game currency and in yuan.
 */
package cn.welleno.sdk.wandou;

import static cn.welleno.sdk.ChannelRun.CANCEL;
import static cn.welleno.sdk.ChannelRun.OK;
import static cn.welleno.sdk.ChannelRun.floatView;
import static cn.welleno.sdk.ChannelRun.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.welleno.api.GoGameSDK;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.ChannelRun;
import cn.welleno.sdk.common.SdkConfig;

import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLoginFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.LoginFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.UnverifiedPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Wandoujia channel package: sign-in, its bar on resume and pause, payment and exit. */
@RunWith(RobolectricTestRunner.class)
public class WandouChannelTest {
	@Test
	public void loginBarBuyAndExit() throws Exception {
		ChannelRun run = new ChannelRun("wandou");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.login(run.activity, run);
		press(CANCEL);
		// Cancelling sign-in here reports failed 1000, where pptv and uc report failed 1001.
		assertEquals("failed 1000", run.last());
		sdk.login(run.activity, run);
		press(OK);
		assertTrue(run.await("login").matches("login \\d+"));

		sdk.onResume(run.activity);
		assertEquals(View.VISIBLE, floatView(run.activity, "豌豆荚").getVisibility());
		sdk.onPause(run.activity);
		assertEquals(View.GONE, floatView(run.activity, "豌豆荚").getVisibility());

		sdk.pay(run.activity, ChannelRun.product("元宝", 6), run);
		String order = run.await("2002").substring(5);
		// Without setPaid, the listener still hears 2001 and 2002 for one order.
		assertEquals("[2001 " + order + ", 2002 " + order + "]", run.lastTwo());
		// For 6 yuan of 元宝 the toast reads 60元宝 and 6.0元, then the order number, then the unpaid
		// status 未支付.
		assertEquals("豌豆荚支付 60元宝 6.0元 订单" + order + ": 未支付", ShadowToast.getTextOfLatestToast());

		sdk.logout(run.activity, new UserInfo(), run);
		press(OK);
		assertEquals("2008 null", run.last());
	}

	@Test
	public void loginThatThrowsOrAnswersNoTokenFails() throws Exception {
		ChannelRun run = new ChannelRun("wandou");
		WandouGamesApi api = WandouSdk.wandouApi;
		WandouSdk.wandouApi = new WandouGamesApi() {
			@Override
			public void login(OnLoginFinishedListener listener) {
				throw new IllegalStateException("plugin not ready");
			}
		};
		try {
			// The api's login throws, yet the call returns: the SDK catches it and reports failed
			// 1000.
			GoGameSDK.getGoGameSDK().login(run.activity, run);
		} finally {
			WandouSdk.wandouApi = api;
		}
		assertEquals("[failed 1000]", run.heard.toString());

		WandouSdk wandou = new WandouSdk(run.activity, SdkConfig.load(run.activity, ChannelRun.properties("wandou"), "", ""));
		wandou.listener = run;
		// A player whose token is empty is refused as failed 1000 again.
		new LoginListener(wandou).onLoginFinished(LoginFinishType.LOGIN, new UnverifiedPlayer("12345678", ""));
		assertEquals("[failed 1000, failed 1000]", run.heard.toString());
	}

	@Test
	public void gameCurrencyIsNamedTenPerYuanAndNoOrderFails() throws Exception {
		ChannelRun run = new ChannelRun("wandou");
		WandouSdk wandou = new WandouSdk(run.activity, SdkConfig.load(run.activity, ChannelRun.properties("wandou"), "", ""));
		// Each pair holds a product name and the text the toast must show for 6 yuan: the first
		// three names get ten per yuan, so 60, while 月卡 is shown by name alone.
		String[][] names = { { "元宝", "60元宝" }, { "钻石", "60钻石" }, { "水晶", "60水晶" }, { "月卡", "月卡" } };
		for (String[] name : names) {
			new PayCallback(wandou, run, ChannelRun.product(name[0], 6)).onOrderCreated("o1");
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("豌豆荚支付 " + name[1] + " 6.0元"));
		}
		// A null order from onOrderCreated reports failed 2004.
		new PayCallback(wandou, run, ChannelRun.product("元宝", 6)).onOrderCreated(null);
		assertEquals("failed 2004", run.last());
	}
}
