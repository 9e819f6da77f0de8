/*
 * Runs the game's Cocos2d-x activity. onCreate stores the static context, sets up the helper
 * singletons and the crash handler, and registers realInit to run when the native loader posts
 * NATIVE_LOADER_FINISH. realInit then builds the shared handler, sets up push and starts a
 * background cleanup. Static entry points and activity results become messages on that handler,
 * which shows the text input panel or push alerts and runs the photo flow: pick or capture, show a
 * progress dialog, wait one second on a thread, crop, then notify the camera manager. Lifecycle
 * callbacks forward pause and resume to statistics and track foreground state for push
 * notifications.
 */
package com.veltevio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.veltevio.jni.analyze.JHStatJNIWrapper;
import com.veltevio.jni.camera.CameraManager;
import com.veltevio.jni.exceptionhandler.JavaCrashHandler;
import com.veltevio.jni.exceptionhandler.NativeCrashHandler;
import com.veltevio.jni.notification.JPushManager;
import com.veltevio.jni.notification.NotificationInfoUtil;
import com.veltevio.jni.notification.PushNotificationCenter;
import com.veltevio.utils.Constants;
import com.veltevio.utils.LanguageHelper;
import com.veltevio.utils.MemoryInfoHelper;
import com.veltevio.utils.UtilsHelper;
import com.veltevio.view.textinput.TextInputPanel;
import com.veltevio.view.textinput.TextInputPanel.TextInputAttribute;

import java.lang.reflect.Method;
import java.util.List;

import joy.audio.JoyAudioLibJNIWrapper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxNotificationCenter;

@SuppressLint("HandlerLeak")
public class BaseActivity extends Cocos2dxActivity implements Constants {

	/**
	 * Message codes read by sHandler; showTextInput, onResume, onActivityResult and CropThread
	 * post them.
	 */
	protected static final int MSG_SHOW_TEXT_INPUT = 1;
	protected static final int MSG_SHOW_JPUSH_DIALOG = 2;
	protected static final int MSG_PHOTO_ALBUM_CALLBACK = 3;
	protected static final int MSG_CAMERA_CALLBACK = 4;
	protected static final int MSG_CROP_CALLBACK = 5;
	protected static final int MSG_CROP_SHOULD_START = 6;

	/**
	 * Set in onCreate to the most recently created activity; the static getters return it, and
	 * dialogs and panels are built on it.
	 */
	protected static Context sContext;
	/**
	 * Holds the most recently shown panel; the static setters and getters do nothing until one has
	 * been shown.
	 */
	protected static TextInputPanel mTextInput;
	public static Handler sHandler;
	private AlertDialog alertDialog = null;

	/**
	 * Album picks set this from the result data and camera captures reset it to null;
	 * MSG_CROP_SHOULD_START passes it to the crop call.
	 */
	private static Uri sCropUri = null;
	/**
	 * Created in initHelpers, shown when a pick or capture succeeds, and dismissed both when
	 * cropping starts and when the crop result arrives.
	 */
	private static ProgressDialog sCropDialog = null;
	
	/**
	 * Cleared in onStop once the process is no longer foreground; onResume restores it and stops
	 * notifications only on that transition.
	 */
	private boolean isAppForeground = true;

	private UtilsHelper mUtilsHelper;

	public static void closeTextInput() {
		if (null != mTextInput) {
			mTextInput.dismiss();
		}
	}

	public static Context getContext() {
		return sContext;
	}

	public static Context getStaticContext() {
		return sContext;
	}

	/**
	 * Returns 0 when no panel has been shown yet.
	 */
	public static int getTextInputReturnType() {
		int type = 0;
		if (null != mTextInput) {
			type = mTextInput.getKeyBoardReturnType();
		}
		return type;
	}

	private void initHandler() {
		// sHandler exists only after realInit runs, once NATIVE_LOADER_FINISH fires; until then
		// showTextInput and onActivityResult would dereference null, and onResume keeps a
		// pending alert for a later resume.
		sHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_SHOW_TEXT_INPUT:
					TextInputAttribute attr = (TextInputAttribute)msg.obj;
					// Each request builds a new panel from the attributes, so closeTextInput and
					// the setters act only on the latest one.
					mTextInput = new TextInputPanel(sContext, attr);
					mTextInput.show();
					break;
					
				case MSG_SHOW_JPUSH_DIALOG:
					AlertDialog.Builder builder = new AlertDialog.Builder(sContext);
					// The alert cannot be dismissed with back, so only the confirm button closes
					// it.
					builder.setCancelable(false);
					String jPushAlert = (String)msg.obj;
					builder.setTitle(LanguageHelper.getString(R.string.hint))
						   .setMessage(jPushAlert)
						   .setPositiveButton(LanguageHelper.getString(R.string.confirm), new DialogInterface.OnClickListener() {
							   @Override
							   public void onClick(DialogInterface dialog, int which) {
								   // Clearing the stored alert keeps onResume from posting the
								   // same alert again.
								   NotificationInfoUtil.shareNotificationInfoUtil(sContext).setJPushAlert("");
								   alertDialog.dismiss();
							   }
						   });
					alertDialog = builder.create();
					alertDialog.show();
					break;
					
				case MSG_PHOTO_ALBUM_CALLBACK:
					// arg1 carries the activity resultCode; on failure the toast shows it in
					// parentheses, e.g. "(0)" for RESULT_CANCELED.
					if (msg.arg1 == Activity.RESULT_OK) {
						sCropUri = (Uri)msg.obj;
						if (null != sCropUri) {
							Log.e("cocos2d-x debug", "uri.getPath() = " + sCropUri.getPath());
						}
						
						// The progress dialog covers the one-second wait in CropThread before
						// MSG_CROP_SHOULD_START is posted.
						sCropDialog.show();
						
						new CropThread().start();
					} else {
						UtilsHelper.makeToast(LanguageHelper.getString(R.string.camera_select_failed) + "(" + msg.arg1 + ")", Toast.LENGTH_LONG);
					}
					break;
					
				case MSG_CAMERA_CALLBACK:
					if (msg.arg1 == Activity.RESULT_OK) {
						// The camera result carries no URI, so sCropUri is reset and the crop call
						// receives null.
						sCropUri = null;
						sCropDialog.show();
						new CropThread().start();
					} else {
						UtilsHelper.makeToast(LanguageHelper.getString(R.string.camera_snap_failed) + "(" + msg.arg1 + ")", Toast.LENGTH_LONG);
					}
					break;
					
				case MSG_CROP_CALLBACK:
					// MSG_CROP_CALLBACK carries no result code, so capturedNotify runs whether the
					// crop was completed or cancelled.
					sCropDialog.dismiss();
					Log.e("cocos2d-x debug", "handling MSG_CROP_CALLBACK");
					CameraManager.capturedNotify();
					break;
					
				case MSG_CROP_SHOULD_START:
					sCropDialog.dismiss();
					// Requests a 512 by 512 crop of the picked or captured image.
					CameraManager.cropPicture(sCropUri, 512, 512);
					break;
					
				}
			}
		};
	}
	
	private void initHelpers() {
		/**
		 * initialize runtime audio config in java.
		 */
		JoyAudioLibJNIWrapper.sharedInstance().initFromJava(this);
		
		MemoryInfoHelper.initFromJava(this);
		NativeCrashHandler.initFromJava(this);
		CameraManager.initFromJava(this);
		LanguageHelper.initFromJava(this);
		
		// Installs the crash handler as the process default, chaining to whatever handler was set
		// before.
		JavaCrashHandler.getInstance().init(this);
		
		mUtilsHelper = new UtilsHelper(this);
		
		sCropDialog = new ProgressDialog(this);
	}

	public static void setTextInputInputType(int type) {
		if (null != mTextInput) {
			mTextInput.setKeyBoardInputType(type);
		}
	}

	public static void setTextInputReturnType(int type) {
		if (null != mTextInput) {
			mTextInput.setKeyBoardReturnType(type);
		}
	}

	/**
	 * Posting to sHandler builds the panel on the handler's thread instead of the caller's; it
	 * needs realInit to have run.
	 */
	public static void showTextInput(String defaultText,String textHint, int maxLength,
			boolean isMultiline) {
		TextInputAttribute attr = new TextInputAttribute(defaultText, textHint,
				maxLength, isMultiline);
		Message msg = new Message();
		msg.what = MSG_SHOW_TEXT_INPUT;
		msg.obj = attr;
		sHandler.sendMessage(msg);
	}
	
	public void checkOldFiles() {
		// Deletion runs on its own thread so realInit returns without waiting for the directory to
		// be removed.
		new Thread() {
			@Override
			public void run() {
				String sdcardPath = Cocos2dxHelper.getSDPath();
				String resDir = sdcardPath + "/VelrobexRes";
				UtilsHelper.removeDirectory(resDir);
			}
		}.start();
	}
	
	public void initPush() {
		Cocos2dxHelper.setPushDelegate(PushNotificationCenter.getInstance());
		JPushManager.setJPushContext(sContext);
		JPushManager.initJPush();
	}
	
	/**
	 * 判断程序是否运行在前台
	 * @return 应用进程处于前台时为true
	 */
	public boolean isAppOnForeground() {
		// Scans running processes for one named like this package with foreground importance; a
		// null process list counts as background.
		ActivityManager activityManager = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null) { 
			return false; 
		} 
		for (RunningAppProcessInfo appProcess : appProcesses) { 
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName) && 
					appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) { 
				return true; 
			} 
		} 
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.e("cocos2d-x debug", "requestCode = " + requestCode + " | data == null? " + (data == null));
		// Maps each request code to a handler message; other request codes are ignored.
		switch (requestCode) {
		case CameraManager.REQUEST_PHOTO_ALBUM:
		{
			Message msg = new Message();
			msg.what = MSG_PHOTO_ALBUM_CALLBACK;
			msg.arg1 = resultCode;
			// data is null when the picker returns without a result, so the message then carries
			// no URI.
			msg.obj = data == null ? null : data.getData();
			sHandler.sendMessage(msg);
		}
			break;
		case CameraManager.REQUEST_CAMERA:
		{
			Message msg = new Message();
			msg.what = MSG_CAMERA_CALLBACK;
			msg.arg1 = resultCode;
			sHandler.sendMessage(msg);
		}
			break;
		case CameraManager.REQUEST_CROP:
			sHandler.sendEmptyMessage(MSG_CROP_CALLBACK);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned first, since later steps such as initPush and onResume read the context through
		// this static.
		sContext = this;
		
		initHelpers();
		
		// Must follow initHelpers, because LanguageHelper is initialised there and this lookup
		// depends on it.
		Cocos2dxHelper.setResourceDirname(LanguageHelper.getString(R.string.game_res_dir));

		try {
			// realInit is looked up by name as a public no-argument method; if the lookup fails,
			// only the stack trace is printed and no listener is registered.
			Method realInitMethod = BaseActivity.class.getMethod("realInit");
			Cocos2dxNotificationCenter.getInstance().addEventListener(
					this, "NATIVE_LOADER_FINISH",
					realInitMethod);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
		JHStatJNIWrapper.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// 应用的JPush全局通知
		String jPushAlert = NotificationInfoUtil.shareNotificationInfoUtil(sContext).getJPushAlert();
		// An empty string means no pending alert; a stored alert is posted on each resume until
		// its confirm button clears it.
		if (!jPushAlert.equals("") && sHandler != null) {
			Message msg = new Message();
			msg.obj = jPushAlert;
			msg.what = MSG_SHOW_JPUSH_DIALOG;
			sHandler.sendMessage(msg);
		}
		
		// The flag is false only after onStop saw the process leave the foreground, so
		// notifications are stopped once per return from the background.
		if (isAppForeground == false) {
			isAppForeground = true;

			PushNotificationCenter.toStopNotification(sContext);
		}
		
		JHStatJNIWrapper.onResume(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Stopping this activity does not by itself mean the app left the foreground, so process
		// importance is checked before switching push to background mode.
		if (!isAppOnForeground()) {
			isAppForeground = false;
			PushNotificationCenter.getInstance().switchToBackstage();
		}
	}
	
	@Override
	public void realInit() {
		// mUtilsHelper comes from initHelpers in onCreate, so this depends on onCreate having run
		// before the loader event.
		super.realInit();
		
		mUtilsHelper.initNative();
		
		initHandler();
		initPush();
		checkOldFiles();
	}

	/**
	 * Waits one second, then posts MSG_CROP_SHOULD_START; if interrupted during the sleep, no
	 * message is posted.
	 */
	public class CropThread extends Thread {
		@Override
		public void run() {
			try {
				sleep(1000);
				sHandler.sendEmptyMessage(MSG_CROP_SHOULD_START);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
