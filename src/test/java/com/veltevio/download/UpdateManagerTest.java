/*
 * Tests UserSystemManager.update end to end against a local UpdateServer. A published package is
 * downloaded, written to a file and offered to the system installer with the package-archive type.
 * A missing file instead shows an error toast and starts no activity.
 */
package com.veltevio.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.velrobex.jxy.chs.welleno.VelroBex;
import com.velrobex.start.MainLooper;
import com.veltevio.jni.usersystem.UserSystemManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import servers.GoGameServer;
import servers.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	@Test
	public void updateDownloadsThePackageAndAsksToInstallItOrReportsTheError() throws Exception {
		GoGameServer.start("go100023key");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final ShadowActivity game = shadowOf(Robolectric.buildActivity(VelroBex.class).setup().get());
		String server = UpdateServer.start(0);
		// Bytes seeded with 7 are the same on every run and are compared byte for byte with the
		// downloaded file.
		byte[] apk = new byte[40000];
		new Random(7).nextBytes(apk);
		UpdateServer.publish("/xianxia-1.1.apk", apk);

		UserSystemManager.update(server + "/xianxia-1.1.apk");
		MainLooper.runUntil(() -> game.peekNextStartedActivity() != null);
		Intent install = game.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		// The server logs a HEAD request and then a single GET for the range 0-40000, the end of
		// the range being the package length.
		assertTrue(UpdateServer.requests.contains("HEAD /xianxia-1.1.apk"));
		assertTrue(UpdateServer.requests.contains("GET /xianxia-1.1.apk bytes=0-40000"));
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog must be closed once the install has been requested.
		assertFalse(progress.isShowing());

		UserSystemManager.update(server + "/missing.apk");
		// After a failed download the progress dialog closes, and a toast reports the error.
		MainLooper.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("下载新版本出错!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, game.getNextStartedActivity());
	}
}
