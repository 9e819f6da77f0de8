/*
 * Tests the ranged download classes against a local UpdateServer serving 1000 random bytes at
 * /split.bin. DownloadTask splits the file into one byte range per DownloadThread, writes the
 * parts into a file in the cache directory and posts progress JSON to a Handler. DownloadThread
 * reports success or failure for its own range, and LocalRandomAccessFile writes from a starting
 * offset.
 */
package com.veltevio.utils.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velrobex.start.MainLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import servers.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	private final byte[] content = new byte[1000];
	private String url;
	private File file;

	@Before
	public void serve() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The fixed seed 3 makes the content repeatable; it is published before the server starts.
		new Random(3).nextBytes(content);
		UpdateServer.publish("/split.bin", content);
		url = UpdateServer.start(0) + "/split.bin";
		file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "split.bin");
	}

	@Test
	public void threadsShareTheFileByRangesAndTheMonitorStopsWhenAllAreDone() throws Exception {
		final List<JSONObject> progress = new ArrayList<JSONObject>();
		// The Handler runs on the main looper, so progress messages arrive only while
		// MainLooper.runUntil is running it.
		final DownloadTask task = new DownloadTask(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				progress.add((JSONObject) msg.obj);
			}
		});
		UpdateServer.requests.clear();
		// With three threads, 1000 bytes split into 333-byte parts: 0-332, 333-665, and a last
		// part 666-1000 that takes the rest. A HEAD request comes first to learn the size.
		task.download(url, file.getPath(), 3);
		MainLooper.runUntil(() -> !task.isRunning);
		assertFalse(task.isRunning);
		assertArrayEquals(content, Files.readAllBytes(file.toPath()));
		List<String> requests = new ArrayList<String>(UpdateServer.requests);
		// Sorted because the threads request their ranges in no fixed order.
		Collections.sort(requests);
		assertEquals("[GET /split.bin bytes=0-332, GET /split.bin bytes=333-665, GET /split.bin bytes=666-1000, HEAD /split.bin]",
				requests.toString());
		// The last progress message reports 100 and all 1000 bytes.
		JSONObject last = progress.get(progress.size() - 1);
		assertEquals(100, last.getInt("progress"));
		assertEquals(1000, last.getLong("completeBytes"));
	}

	@Test
	public void threadSucceedsOnItsWholeRangeAndFailsOnAnErrorOrWithoutStorage() throws Exception {
		// Creates the 1000-byte file first, so a thread can write into the middle of it.
		new DownloadTask(null).createFile(file.getPath(), 1000).close();
		DownloadThread whole = new DownloadThread(0, url, file.getPath(), 500, 999);
		// The range 500-999 holds 999 - 500 + 1 = 500 bytes, all of which the thread completes.
		whole.run();
		assertEquals(DownloadThread.DTStatus.DT_SUCCESS, whole.getDownloadStatus());
		assertEquals(500, whole.getCompleteBytesCount());

		// Asking for bytes up to 1999 of a 1000-byte file fails.
		DownloadThread cut = new DownloadThread(3, url, file.getPath(), 500, 1999);
		cut.run();
		assertEquals(DownloadThread.DTStatus.DT_FAILED, cut.getDownloadStatus());

		DownloadThread missing = new DownloadThread(1, url + ".old", file.getPath(), 0, 999);
		missing.run();
		assertEquals(DownloadThread.DTStatus.DT_FAILED, missing.getDownloadStatus());

		// With storage removed, the thread fails before writing anything.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		DownloadThread noStorage = new DownloadThread(2, url, file.getPath(), 0, 999);
		noStorage.run();
		assertEquals(DownloadThread.DTStatus.DT_FAILED, noStorage.getDownloadStatus());
		assertEquals(0, noStorage.getCompleteBytesCount());
	}

	@Test
	public void localFileWritesFromItsStartAndAnswersMinusOneOnceClosed() throws Exception {
		// The file starts as eight x characters. Opening at offset 3 and writing "abcde" from
		// index 1 for 3 bytes puts "bcd" at positions 3 to 5, and write returns the count.
		Files.write(file.toPath(), "xxxxxxxx".getBytes());
		LocalRandomAccessFile local = new LocalRandomAccessFile(file.getPath(), 3);
		assertEquals(3, local.write("abcde".getBytes(), 1, 3));
		local.close();
		assertEquals("xxxbcdxx", new String(Files.readAllBytes(file.toPath())));
		// Once closed, write answers -1 and does not change the file.
		assertEquals(-1, local.write("a".getBytes(), 0, 1));
	}
}
