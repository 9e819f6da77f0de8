/*
 * Implements the start program's game-shell commands: each case either calls a static entry point
 * the native game would call, or plays the player's and the system's part through Robolectric
 * shadows. GameSession.run passes here every word list it does not handle itself, and treats false
 * as an unknown command. prepare runs before the game is built, and report runs after each
 * command. The static talkingData index lets report print each TalkingData event exactly once
 * across calls.
 */
package com.velrobex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tendcloud.tenddata.TalkingDataGA;
import com.velrobex.jxy.chs.welleno.VelroBex;
import com.veltevio.BaseActivity;
import com.veltevio.jni.analyze.JHStatJNIWrapper;
import com.veltevio.jni.camera.CameraManager;
import com.veltevio.jni.notification.JPushManager;
import com.veltevio.jni.notification.PushNotificationCenter;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import joy.audio.DeviceInfo;
import joy.audio.JoyAudioLibJNIWrapper;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import servers.UpdateServer;

/** The start program's commands for the game shell (com.veltevio): the native game's calls and the player's part. */
class ShellCommands {
	static final String COMMANDS = "text MAXLEN MULTILINE DEFAULT|HINT | returntype N | inputtype N | type TEXT | closetext"
			+ " | push ALERT | album ok|cancel | camera ok|cancel | notify SECONDS MESSAGE | home | later | front"
			+ " | crash MESSAGE | statlogin USER EXTRA | statpay USER AMOUNT PRODUCT | deviceinfo";
	/**
	 * The number of TalkingDataGA.SENT entries that report has already printed.
	 */
	private static int talkingData;

	/** Mounts the storage card and starts the update server with a new package of the game. */
	static void prepare() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The package is 300000 random bytes published under /xianxia-1.1.apk; the printed URL is
		// what the update command takes.
		byte[] apk = new byte[300000];
		new Random().nextBytes(apk);
		UpdateServer.publish("/xianxia-1.1.apk", apk);
		System.out.println("update server: " + UpdateServer.start(0) + "/xianxia-1.1.apk");
	}

	/**
	 * Returns true when words[0] names a command handled here, and false otherwise. words holds at
	 * most three parts, so commands with free text split or rejoin words[2] themselves.
	 */
	static boolean run(ActivityController<VelroBex> game, String[] words) throws Exception {
		Activity activity = game.get();
		switch (words[0]) {
		case "text": {
			String[] rest = words[2].split(" ", 2);
			// Appending a | and splitting with limit -1 always gives at least two parts. For
			// example, text 20 true abc|name gives rest [true, abc|name] and texts [abc, name,
			// empty], while text 20 false gives texts [empty, empty].
			String[] texts = ((rest.length > 1 ? rest[1] : "") + "|").split("\\|", -1);
			BaseActivity.showTextInput(texts[0], texts[1], Integer.parseInt(words[1]), Boolean.parseBoolean(rest[0]));
			break;
		}
		case "returntype":
			BaseActivity.setTextInputReturnType(Integer.parseInt(words[1]));
			System.out.println("getTextInputReturnType = " + BaseActivity.getTextInputReturnType());
			break;
		case "inputtype":
			BaseActivity.setTextInputInputType(Integer.parseInt(words[1]));
			break;
		case "type": {
			// The text input is taken to be the latest dialog. Its edit field gets the text
			// rejoined from words 1 and 2, and IME_ACTION_DONE submits it as the done key would.
			EditText edit = ShadowDialog.getLatestDialog().findViewById(android.R.id.edit);
			edit.setText(words.length > 2 ? words[1] + " " + words[2] : words[1]);
			edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
			break;
		}
		case "closetext":
			BaseActivity.closeTextInput();
			break;
		case "push":
			// Broadcasts JPushManager's received action, with the rest of the line as the alert.
			activity.sendBroadcast(new Intent(JPushManager.ACTION_PUSH_RECEIVED).putExtra(JPushManager.EXTRA_ALERT,
					words.length > 2 ? words[1] + " " + words[2] : words[1]));
			break;
		case "album":
		case "camera":
			pickPicture(activity, words[0].equals("album"), words[1].equals("ok"));
			break;
		case "notify":
			// The seconds come first on the line but second in the call; the message is the rest
			// of the line.
			PushNotificationCenter.getInstance().addNotification(words[2], Integer.parseInt(words[1]));
			break;
		case "home":
			// The process is listed as cached before the activity stops, so anything that reads
			// the running processes while stopping finds it in the background.
			setImportance(activity, RunningAppProcessInfo.IMPORTANCE_CACHED);
			game.pause().stop();
			System.out.println("alarms: " + shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
			break;
		case "later": {
			ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
			while (alarms.peekNextScheduledAlarm() != null) {
				// Fires each scheduled alarm's PendingIntent as if its time had come. runUntil
				// with a condition that is already true then idles the main looper once, so the
				// broadcasts are handled before the notifications are read.
				alarms.getNextScheduledAlarm().operation.send();
			}
			MainLooper.runUntil(() -> true);
			for (Notification n : shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
				System.out.println("[notification] " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
						+ n.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
			break;
		}
		case "front":
			setImportance(activity, RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
			// restart and then resume bring the stopped activity back to the front.
			game.restart().resume();
			System.out.println("alarms: " + shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size()
					+ ", notifications: " + shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());
			break;
		case "crash": {
			Thread thread = new Thread(() -> {
				// The exception is thrown on a thread named GLThread. join waits until that thread
				// has ended, so its uncaught-exception handling has run before the crash folder is
				// listed.
				throw new IllegalStateException(words.length > 2 ? words[1] + " " + words[2] : words[1]);
			}, "GLThread");
			thread.start();
			thread.join();
			File[] logs = new File(Cocos2dxHelper.getAbsolutePathOnExternalStorage() + "crash").listFiles();
			for (File log : logs) {
				// Prints each log only up to its first stack frame, that is, the text before the
				// first newline-tab-at.
				System.out.println("[crash log] " + log + "\n" + new String(Files.readAllBytes(log.toPath()), "UTF-8").split("\n\tat ")[0]);
			}
			break;
		}
		case "statlogin":
			JHStatJNIWrapper.loginLog(words[1], words[2]);
			break;
		case "statpay": {
			String[] more = words[2].split(" ", 2);
			// statpay USER AMOUNT PRODUCT: the product text is passed twice and the last argument
			// is empty.
			JHStatJNIWrapper.payLog(words[1], Integer.parseInt(more[0]), more[1], more[1], "");
			break;
		}
		case "deviceinfo": {
			// Reads the DeviceInfo held by the audio library's shared wrapper and prints its
			// fields.
			DeviceInfo info = JoyAudioLibJNIWrapper.sharedInstance().getDeviceInfo();
			System.out.println("os " + info.osversion + ", sdk " + info.sdkversion + ", " + info.manu + " " + info.productname
					+ ", " + info.deviceWidth + "x" + info.deviceHeight + ", ckid " + info.ckid + ", imsi " + info.imsi
					+ ", card " + info.smsCardState + ", net " + info.netStatus);
			break;
		}
		default:
			return false;
		}
		return true;
	}

	/**
	 * Opens the album or the camera, then answers the picker activity it started: OK with an image
	 * content URI for the album, OK with no data for the camera, or canceled. When a picture is
	 * picked, a further activity started for result within five seconds is also answered OK with
	 * no data.
	 */
	private static void pickPicture(Activity activity, boolean album, boolean picked) {
		if (album) {
			CameraManager.openPhotoAlbum();
		} else {
			CameraManager.openCamera();
		}
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
		Intent data = album && picked ? new Intent().setData(Uri.parse("content://media/external/images/media/1")) : null;
		shadow.receiveResult(picker.intent, picked ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
		if (picked && MainLooper.runUntil(() -> shadow.peekNextStartedActivityForResult() != null)) {
			shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		}
	}

	private static void setImportance(Activity activity, int importance) {
		// Replaces the process list with a single entry for this package and pid at the given
		// importance.
		RunningAppProcessInfo process = new RunningAppProcessInfo(activity.getPackageName(), Process.myPid(), null);
		process.importance = importance;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
	}

	/** Prints what the shell did since the last command (after a download ends): the activities it started, the statistics it sent. */
	static void report(Activity activity) {
		// A ProgressDialog that is still showing is waited on for up to five seconds until it
		// closes.
		final Dialog progress = ShadowDialog.getLatestDialog();
		if (progress instanceof ProgressDialog && progress.isShowing()) {
			MainLooper.runUntil(() -> !progress.isShowing());
		}
		// Drains the started-activity intents, so each one is printed once.
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
			System.out.println("[activity] " + intent.toUri(0));
		}
		// Starts at the index left by the previous call, so only entries added since then are
		// printed.
		for (; talkingData < TalkingDataGA.SENT.size(); talkingData++) {
			System.out.println("[talkingdata] " + TalkingDataGA.SENT.get(talkingData));
		}
	}
}
