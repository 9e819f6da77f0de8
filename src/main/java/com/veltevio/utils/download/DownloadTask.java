/*
 * Downloads one URL into a local file in parallel segments and reports back through an Android
 * Handler. download gets the size with a HEAD request, presizes the file, splits the byte range
 * among DownloadThreads and starts a monitor thread. Every 200 ms the monitor adds up each
 * thread's byte count into completeBytes and posts a progress message. It stops when every thread
 * succeeds, or posts an error message when a thread fails. The threads, the monitor and the caller
 * share completeBytes, isRunning and the thread list.
 */
package com.veltevio.utils.download;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 1. 回掉信息通过Handler发送
 * 2. 提供DownloadTask基本接口: 创建文件 . 多线程下载
 * 3. 先用HEAD请求获取文件大小, 再由下载线程分段下载
 * **/
public class DownloadTask {

	/**
	 * Used when download gets a thread count of zero or below.
	 */
	public static final int DEFAULT_THREAD_COUNT = 1;
	/**
	 * Message.what codes: an error carries a String, and progress carries a JSONObject.
	 */
	public static final int DOWNLOAD_ERROR_MESSAGE = 201;
	public static final int DOWNLOAD_PROGRESS_MESSAGE = 200;
	
	protected String downloadUrl;
	protected String savedPath;

	protected List<DownloadThread> downloadThreads;
	protected boolean isRunning;

	/**
	 * totalBytes is the server's content length, and completeBytes is rebuilt from the threads on
	 * each monitor pass.
	 */
	protected long totalBytes = 0;
	protected long completeBytes = 0;

	protected Handler handler;

	public DownloadTask(Handler handler) {
		downloadThreads = null;
		this.handler = handler;
	}

	/**
	 * Does nothing without a handler; the message is handled on the handler's thread.
	 */
	private void sendError(String error) {
		if (handler != null) {
			Message message = handler.obtainMessage();
			message.what = DOWNLOAD_ERROR_MESSAGE;
			message.obj = error;
			handler.sendMessage(message);
		}
	}

	private void sendProgress() {
		if (handler != null) {
			Message message = handler.obtainMessage();
			message.what = DOWNLOAD_PROGRESS_MESSAGE;
			JSONObject info = new JSONObject();
			try {
				// Example: 512 of 2048 bytes gives 25. Equal counts are forced to 100, which also
				// covers a zero total, where the float division gives NaN and the cast would give
				// 0.
				int progress = (int) ((Float.valueOf(completeBytes) / Float
						.valueOf(totalBytes)) * 100);
				info.put("progress", totalBytes==completeBytes?100:progress );
				info.put("totalBytes", totalBytes);
				info.put("completeBytes", completeBytes);
				info.put("filePath", savedPath);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			message.obj = info;
			handler.sendMessage(message);
		}
	}

	public RandomAccessFile createFile(String outputPath, long fileSize)
			throws IOException {
		// Mode rw creates the file if it is absent, and setLength then shrinks or grows it to
		// fileSize, so each thread can seek to its own segment.
		RandomAccessFile fileSaved = new RandomAccessFile(outputPath, "rw");
		fileSaved.setLength(fileSize);
		return fileSaved;
	}

	public void download(String url, String outputPath) throws IOException {
		download(url, outputPath, 0);
	}

	public void download(String url, String outputPath, int threadCount)
			throws IOException {
		downloadUrl = url;
		savedPath = outputPath;
		completeBytes = 0;
		// A failed size lookup returns 0, which makes the file empty and starts every segment at
		// 0.
		totalBytes = getDownloadFileSize(url);
		
		// The file is only sized and then closed here; each thread opens its own handle.
		createFile(outputPath, totalBytes).close();

		if (threadCount <= 0) {
			threadCount = DEFAULT_THREAD_COUNT;
		}
		setThreadCount(threadCount);

		// Example: 1000 bytes over 3 threads gives a segmentSize of 333, so the ranges are 0-332
		// and 333-665, and the last range runs from 666 to 1000 to take the remainder.
		long segmentSize = totalBytes / threadCount;

		for (int i = 0; i < threadCount; i++) {
			long startRange = segmentSize * i;
			long endRange = segmentSize * (i + 1) - 1;
			if (i == (threadCount - 1)) {
				endRange = totalBytes;
			}

			DownloadThread downloadThread = new DownloadThread(i, url,
					outputPath, startRange, endRange);
			downloadThread.start();
			downloadThreads.add(downloadThread);
		}

		// Set before the monitor starts, so its loop runs at least once.
		isRunning = true;

		startMonitor();
	}
	
	/**
	 * Returns 0 if the URL is malformed or the connection throws, and -1 if the server sends no
	 * length. HEAD is used only above API level 10; older levels keep the default GET.
	 */
	public long getDownloadFileSize(String urlString){
		long connectFileSize = 0;
		HttpURLConnection connection;
		try {
			URL urlConnect = new URL(urlString);
			connection = (HttpURLConnection) urlConnect.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			if (Build.VERSION.SDK_INT > 10) {
				connection.setRequestMethod("HEAD");
			}
			connectFileSize = connection.getContentLength();
			Log.e("cocos2d-x debug", "connectFileSize = "+connectFileSize);
			connection.disconnect();
		}catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return connectFileSize;
	}

	/**
	 * Interrupts and drops the threads of any earlier download, then makes an empty list for the
	 * new threads.
	 */
	public void setThreadCount(int threadCount) {
		if (downloadThreads != null) {
			for (DownloadThread downloadThread : downloadThreads) {
				downloadThread.interrupt();
			}
			downloadThreads.clear();
		}
		downloadThreads = new ArrayList<DownloadThread>(threadCount + 1);
	}

	protected void startMonitor() {
		new Thread() {
			@Override
			public void run()
			{
				// The loop stops when a thread fails or when every thread has succeeded.
				while (isRunning) {
					boolean finished = true;
					for (DownloadThread downloadThread : downloadThreads) {
						// Read before the count, so a finished thread's count is complete.
						if (downloadThread.getDownloadStatus() != DownloadThread.DTStatus.DT_SUCCESS) {
							finished = false;
						}
						
						completeBytes += downloadThread.getCompleteBytesCount();
						
						if (downloadThread.getDownloadStatus() == DownloadThread.DTStatus.DT_FAILED) {
							isRunning = false;
							sendError("下载新版本出错!");
							// The break skips the remaining threads, but sendProgress below still
							// runs once before the loop ends.
							break;
						}
					}

					// UI progress update
					sendProgress();
					// Reset after each report, because the next pass adds up each thread's running
					// total again instead of adding increments.
					completeBytes = 0;
					if (finished) {
						isRunning = false;
					}
					
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}
		}.start();

	}
}
