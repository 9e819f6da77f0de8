/*
 * Downloads one byte range of a URL with an HTTP GET that sends a Range header, and writes the
 * bytes at the matching offset of the shared output file. The status goes from not started to
 * running, then to success when the range is filled. It goes to failed on an exception, on a short
 * stream or when external storage is not mounted. DownloadTask polls the status and byte count
 * from its monitor thread, and completeBytes is volatile so those reads see the latest count.
 */
package com.veltevio.utils.download;

import android.os.Environment;
import android.util.Log;

import com.veltevio.utils.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/** 
 * 1. 下载文件中由startBytes到endBytes的一段
 * 2. 提供DownloadThread基本接口: 进度 . 线程状态 . 线程完成字节数 . 线程ID
 * 3. 使用Http Get方式下载
 * 4. 继承自Thread类
 */
public class DownloadThread extends Thread implements Constants{

	public enum DTStatus{
		DT_NOT_START, DT_RUNNING, DT_SUCCESS, DT_FAILED, DT_CANCEL
	}
	
	private static final int MAX_BUFFER_SIZE = 1024 * 8; //设置下载的分块buffer
	/* 下载相关操作 */
	private DTStatus status;
	private String savedPath;
	private String downloadUrl;
	private LocalRandomAccessFile lraFile;
	
	private int id = -1; //下载线程ID
	private long startBytes; //下载文件的起始索引
	private long endBytes; //下载文件的结束索引
	private volatile long completeBytes; //已下载的字节数
	
	/**
	 * Only stores the range; no connection or file is opened until run.
	 */
	public DownloadThread(int id, String url, String outputPath, long startByte,
			long endByte) throws IOException {
		this.id = id;
		this.downloadUrl = url;
		this.savedPath = outputPath;
		this.startBytes = startByte;
		this.endBytes = endByte;
		completeBytes = 0;
		status = DTStatus.DT_NOT_START;
		
	}

	public long getCompleteBytesCount() {
		synchronized (this) {
			return completeBytes;
		}
	}
	
	public int getDownloadID(){
		return id;
	}

	public DTStatus getDownloadStatus() {
		return status;
	}

	/**
	 * Example: 400 bytes done on a 0-999 range gives 400/999*100, which truncates to 40.
	 */
	public int getProgress() {
		synchronized (this) {
			return (int) ((Float.valueOf(completeBytes) / Float.valueOf(endBytes
					- startBytes)) * 100);
		}
	}

	/**
	 * Zero or below means the range counts as done; run uses this to choose between success and
	 * failure.
	 */
	public long getRemainingBytesCount() {
		synchronized (this) {
			return endBytes - startBytes - completeBytes;
		}
	}

	@Override
	public void run() {
		status = DTStatus.DT_RUNNING;

		InputStream stream = null;
		HttpURLConnection conn = null;

		// Fails before connecting when external storage is not mounted.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			status = DTStatus.DT_FAILED;
			return;
		}

		try {
			URL url = new URL(downloadUrl);

			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			// The read timeout is 20 minutes, so only a long stall between reads raises an
			// IOException and fails the thread.
			conn.setReadTimeout(20 * 60 * 1000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Accept",
					"application/vnd.android.package-archive, */*");

			// The start is startBytes plus completeBytes, which is 0 on a first run. For example,
			// the second of three segments of a 1000-byte file sends bytes=333-665.
			conn.setRequestProperty(
					"Range",
					String.format("bytes=%d-%d", (startBytes + completeBytes),
							endBytes));

			Log.e("cocos2d-x debug", String.format("Thread No.%d download range: %d - %d", id, startBytes,
					endBytes));

			conn.connect();

			stream = conn.getInputStream();
			// Opens its own handle seeked to the range start, so each thread writes only its own
			// region of the file.
			lraFile = new LocalRandomAccessFile(savedPath, startBytes
					+ completeBytes);

			byte[] bs = new byte[MAX_BUFFER_SIZE];
			int count;

			// read returns -1 at the end of the stream, which ends the loop.
			while ((count = stream.read(bs)) >= 0) {
				lraFile.write(bs, 0, count);
				completeBytes += count;
			}

			// A stream that ends short without an exception fails the thread too.
			if (getRemainingBytesCount() <= 0) {
				status = DTStatus.DT_SUCCESS;
			} else {
				status = DTStatus.DT_FAILED;
			}

			conn.disconnect();
			lraFile.close();
			stream.close();
		
		} catch (MalformedURLException e) {
			Log.e("cocos2d-x debug error", String.format("Thread No.%d error occured! %d", id, 1));
			status = DTStatus.DT_FAILED;
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("cocos2d-x debug error", String.format("Thread No.%d error occured! %d", id, 2));
			status = DTStatus.DT_FAILED;
			e.printStackTrace();
		} finally {
			// Runs on both success and failure; each close error is logged and swallowed, so the
			// remaining resources are still released.
			if (conn != null) {
				conn.disconnect();
			}
			if (lraFile != null) {
				try {
					lraFile.close();
				} catch (IOException e) {
					Log.e("cocos2d-x debug error", String.format("Thread No.%d error occured! %d", id, 4));
					e.printStackTrace();
				}
			}
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					Log.e("cocos2d-x debug error", String.format("Thread No.%d error occured! %d", id, 5));
					e.printStackTrace();
				}
			}
		}
	}

}
