/*
 * Checks that the statistics calls the game makes through JHStatJNIWrapper (login and pay logs),
 * together with the activity's resume and pause, reach TalkingDataGA in the order they happen.
 * TalkingDataGA here records each call as a string in SENT, which the test compares as a list.
 */
package com.veltevio.jni.analyze;

import static org.junit.Assert.assertEquals;

import com.tendcloud.tenddata.TalkingDataGA;
import com.velrobex.jxy.chs.welleno.VelroBex;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import servers.GoGameServer;

@RunWith(RobolectricTestRunner.class)
public class JHStatJNIWrapperTest {
	@Test
	public void statisticsOfTheGameReachTalkingData() throws Exception {
		GoGameServer.start("go100023key");
		// FRApplication.onCreate, before the test, has started the statistics.
		assertEquals("init JH-GAME-STAT junhai", TalkingDataGA.SENT.get(TalkingDataGA.SENT.size() - 1));
		// Only entries added after this point are compared, leaving out what the app sent at
		// startup.
		int start = TalkingDataGA.SENT.size();
		ActivityController<VelroBex> game = Robolectric.buildActivity(VelroBex.class).setup();
		JHStatJNIWrapper.loginLog("10001", "s3");
		JHStatJNIWrapper.payLog("10001", 6, "60元宝", "p60", "o1");
		game.pause();
		// The login log sets the account first and then sends a login event with the server as its
		// extra. The pay log sends all its fields, and both events carry inGame=false.
		assertEquals(Arrays.asList("onResume VelroBex", "setAccount 10001", "onEvent login {extra=s3, inGame=false}",
				"onEvent pay {userId=10001, amount=6, productName=60元宝, productId=p60, extra=o1, inGame=false}",
				"onPause VelroBex"), TalkingDataGA.SENT.subList(start, TalkingDataGA.SENT.size()));
	}
}
