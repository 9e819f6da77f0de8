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
 * system to install it. Download messages arrive on the thread that made the manager.
 */
public class UpdateManager extends Handler {
	private static UpdateManager sInstance;

	private final Activity mActivity;
	private ProgressDialog mProgressDialog;

	private UpdateManager(Activity activity) {
		mActivity = activity;
	}

	public static UpdateManager getInstance(Activity activity) {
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
		final String path = Cocos2dxHelper.getSDPath() + "/" + address.substring(address.lastIndexOf('/') + 1);
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setTitle(LanguageHelper.getString(R.string.update_title));
		mProgressDialog.setMessage(LanguageHelper.getString(R.string.update_msg));
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMax(100);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		// The size request runs on the calling thread of download, so not on this one.
		new Thread() {
			@Override
			public void run() {
				try {
					new DownloadTask(UpdateManager.this).download(address, path);
				} catch (IOException e) {
					e.printStackTrace();
					obtainMessage(DownloadTask.DOWNLOAD_ERROR_MESSAGE,
							LanguageHelper.getString(R.string.update_create_file_error)).sendToTarget();
				}
			}
		}.start();
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages after the dialog has closed (the download ended) are ignored.
		if (mProgressDialog == null || !mProgressDialog.isShowing()) {
			return;
		}
		switch (msg.what) {
		case DownloadTask.DOWNLOAD_PROGRESS_MESSAGE:
			JSONObject info = (JSONObject) msg.obj;
			mProgressDialog.setProgress(info.optInt("progress"));
			long total = info.optLong("totalBytes");
			if (total > 0 && info.optLong("completeBytes") == total) {
				mProgressDialog.dismiss();
				install(info.optString("filePath"));
			}
			break;
		case DownloadTask.DOWNLOAD_ERROR_MESSAGE:
			mProgressDialog.dismiss();
			UtilsHelper.makeToast((String) msg.obj, Toast.LENGTH_LONG);
			break;
		}
	}

	private void install(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mActivity.startActivity(intent);
	}
}
