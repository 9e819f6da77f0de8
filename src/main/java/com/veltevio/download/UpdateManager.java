/*
 * Downloads a package file and hands it to the system installer. startUpdate checks external
 * storage, derives the target path and shows a non-cancelable progress dialog. It then starts a
 * worker thread for the download, whose progress and error messages return to a handler on the
 * calling thread. That handler updates the dialog and, once all bytes are in, dismisses it and
 * calls install. The dialog's visibility serves as the finished flag.
 */
package com.veltevio.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veltevio.R;
import com.veltevio.utils.LanguageHelper;
import com.veltevio.utils.UtilsHelper;
import com.veltevio.utils.download.DownloadTask;

import java.io.File;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

/**
 * Downloads the game's new package to external storage with a progress dialog, then asks the
 * system to install it. Each download reports to its own handler, on the thread that started it.
 */
public class UpdateManager {
	private static UpdateManager sInstance;

	private final Activity mActivity;

	private UpdateManager(Activity activity) {
		mActivity = activity;
	}

	public static UpdateManager getInstance(Activity activity) {
		// A new manager is made whenever a different activity asks, so the dialog and the install
		// intent use the latest caller's activity.
		if (sInstance == null || sInstance.mActivity != activity) {
			sInstance = new UpdateManager(activity);
		}
		return sInstance;
	}

	public void startUpdate(final String address) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			UtilsHelper.makeToast(LanguageHelper.getString(R.string.no_storage), Toast.LENGTH_LONG);
			return;
		}
		// The file name is everything after the last slash, so a/b/game.apk is saved as game.apk
		// in the SD path; with no slash, lastIndexOf gives -1 and the whole address becomes the
		// name.
		final String path = Cocos2dxHelper.getSDPath() + "/" + address.substring(address.lastIndexOf('/') + 1);
		final ProgressDialog dialog = new ProgressDialog(mActivity);
		dialog.setTitle(LanguageHelper.getString(R.string.update_title));
		dialog.setMessage(LanguageHelper.getString(R.string.update_msg));
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMax(100);
		dialog.setCancelable(false);
		dialog.show();
		// The no-argument Handler binds to the looper of the thread calling startUpdate, so that
		// thread needs a looper and the dialog is touched only there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Messages after the dialog has closed (the download ended) are ignored.
				if (!dialog.isShowing()) {
					return;
				}
				switch (msg.what) {
				case DownloadTask.DOWNLOAD_PROGRESS_MESSAGE:
					JSONObject info = (JSONObject) msg.obj;
					dialog.setProgress(info.optInt("progress"));
					long total = info.optLong("totalBytes");
					// Requiring a positive total keeps a zero-byte report, where complete equals
					// total at 0, from starting the install at once.
					if (total > 0 && info.optLong("completeBytes") == total) {
						dialog.dismiss();
						install(info.optString("filePath"));
					}
					break;
				case DownloadTask.DOWNLOAD_ERROR_MESSAGE:
					dialog.dismiss();
					UtilsHelper.makeToast((String) msg.obj, Toast.LENGTH_LONG);
					break;
				}
			}
		};
		// The size request runs on the calling thread of download, so not on this one.
		new Thread() {
			@Override
			public void run() {
				try {
					new DownloadTask(handler).download(address, path);
				} catch (IOException e) {
					e.printStackTrace();
					handler.obtainMessage(DownloadTask.DOWNLOAD_ERROR_MESSAGE,
							LanguageHelper.getString(R.string.update_create_file_error)).sendToTarget();
				}
			}
		}.start();
	}

	private void install(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mActivity.startActivity(intent);
	}
}
