/*
 * Checks the game shell's jobs on a launched VelroBex: the first native init call and device info,
 * the text input panel, push alerts shown on resume, album cropping, background notifications and
 * the crash handler. The tests call BaseActivity's static methods or the activity's callbacks,
 * then read the results through NativeCalls, Robolectric shadows and files on external storage.
 * start() mounts external storage and clears the static handler before building the activity, so
 * each test starts from a fresh launch.
 */
package com.veltevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.velrobex.jxy.chs.welleno.VelroBex;
import com.velrobex.start.MainLooper;
import com.velrobex.start.NativeCalls;
import com.veltevio.jni.notification.JPushManager;
import com.veltevio.jni.notification.NotificationInfoUtil;
import com.veltevio.jni.notification.PushNotificationCenter;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import joy.audio.DeviceInfo;
import joy.audio.JoyAudioLibJNIWrapper;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import servers.GoGameServer;

/** The game shell's jobs, on the game started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
	/**
	 * Drives the lifecycle (pause, stop, restart, resume); activity is the same instance, seen as
	 * a BaseActivity.
	 */
	private ActivityController<VelroBex> game;
	private BaseActivity activity;

	@Before
	public void start() throws Exception {
		GoGameServer.start("go100023key");
		NativeCalls.calls.clear();
		// Cropping and crash logs write to external storage, so it must be mounted before launch.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BaseActivity.sHandler = null;
		game = Robolectric.buildActivity(VelroBex.class).setup();
		activity = game.get();
	}

	/**
	 * Runs every task queued on the main looper; the tests call it after calls whose effects show
	 * up only once the looper runs.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchHandsTheChannelToTheGameAndFillsTheDeviceInfo() {
		// The first native call carries the channel and version.
		assertEquals("nativeInit(000023, 1.0)", NativeCalls.calls.get(0));
		DeviceInfo info = JoyAudioLibJNIWrapper.sharedInstance().getDeviceInfo();
		assertSame(activity, info.saveActivity);
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, info.deviceWidth);
		assertFalse(info.ckid.isEmpty());
	}

	@Test
	public void textInputOpensWithTheGameValuesAndSendsTheTypedText() {
		// false as the last argument gives a single-line field, as the multi-line flag check
		// shows; the later call with true gives a multi-line one.
		BaseActivity.showTextInput("剑客", "角色名", 4, false);
		idle();
		Dialog panel = ShadowDialog.getLatestDialog();
		EditText edit = panel.findViewById(android.R.id.edit);
		assertEquals("剑客", edit.getText().toString());
		assertEquals("角色名", edit.getHint().toString());
		assertEquals(0, edit.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		// These setters change the panel that is already open: return type 3 shows as
		// IME_ACTION_SEARCH and input type 2 as TYPE_CLASS_NUMBER.
		BaseActivity.setTextInputReturnType(3);
		BaseActivity.setTextInputInputType(2);
		assertEquals(3, BaseActivity.getTextInputReturnType());
		assertEquals(EditorInfo.IME_ACTION_SEARCH, edit.getImeOptions());
		assertEquals(InputType.TYPE_CLASS_NUMBER, edit.getInputType());
		edit.setText("123456");
		// Of the six digits typed, only "1234" reaches the game, and the action also closes the
		// panel.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("nativeTextInputResult(1234)", NativeCalls.last());
		assertFalse(panel.isShowing());

		BaseActivity.showTextInput("", "", 0, true);
		idle();
		panel = ShadowDialog.getLatestDialog();
		edit = panel.findViewById(android.R.id.edit);
		assertTrue((edit.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0);
		// Closing the panel this way sends nothing, so the last native call is still the earlier
		// result.
		BaseActivity.closeTextInput();
		assertFalse(panel.isShowing());
		assertEquals("nativeTextInputResult(1234)", NativeCalls.last());
	}

	@Test
	public void pushAlertIsShownOnResumeUntilConfirmed() {
		// The alert is not shown when the broadcast arrives but on the next resume. After it is
		// confirmed, another resume shows no new dialog, since the latest dialog is still the same
		// one.
		activity.sendBroadcast(new Intent(JPushManager.ACTION_PUSH_RECEIVED).putExtra(JPushManager.EXTRA_ALERT, "今晚八点开新服"));
		idle();
		game.pause().resume();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("今晚八点开新服", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		game.pause().resume();
		idle();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

		// An alert kept from an earlier run waits while the game loads, then shows on the next resume.
		NotificationInfoUtil.shareNotificationInfoUtil(activity).setJPushAlert("维护公告");
		// Cleared so the second activity sets itself up as on a fresh launch.
		BaseActivity.sHandler = null;
		ActivityController<VelroBex> again = Robolectric.buildActivity(VelroBex.class).setup();
		again.pause().resume();
		idle();
		assertEquals("维护公告", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void albumPictureIsCroppedAndTheGameToldWhileACancelToastsItsCode() {
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// A picture result for request code 997 first shows a progress dialog, then starts a crop
		// for result with code 999 at 512 by 512. A 999 result tells the game the path of crop.jpg
		// on external storage.
		activity.onActivityResult(997, Activity.RESULT_OK, new Intent().setData(picture));
		idle();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		final ShadowActivity shadow = shadowOf(activity);
		// The crop starts asynchronously, so the looper runs until it appears; by then the
		// progress dialog is closed.
		MainLooper.runUntil(() -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals(999, crop.requestCode);
		assertEquals(picture, crop.intent.getData());
		assertEquals(512, crop.intent.getIntExtra("outputX", 0));
		assertEquals(512, crop.intent.getIntExtra("outputY", 0));
		assertFalse(progress.isShowing());
		activity.onActivityResult(999, Activity.RESULT_OK, null);
		idle();
		assertEquals("nativeCapturedNotify(" + Cocos2dxHelper.getAbsolutePathOnExternalStorage() + "crop.jpg)", NativeCalls.last());

		// A cancelled 998 result only shows a toast with code 0.
		activity.onActivityResult(998, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals("拍照失败(0)", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backgroundSchedulesTheNotificationsAndTheNextResumeStopsThem() throws Exception {
		PushNotificationCenter.getInstance().addNotification("体力已满", 60);
		PushNotificationCenter.getInstance().addNotification("秘境开启", 60);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		game.pause().stop();
		// Before the process is reported as cached, stopping schedules no alarm.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		game.restart().resume();

		RunningAppProcessInfo process = new RunningAppProcessInfo(activity.getPackageName(), Process.myPid(), null);
		process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		// Reports the app's own process as cached, so the next stop counts as going to the
		// background and schedules one alarm per notification.
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
		game.pause().stop();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// Fires each alarm's PendingIntent by hand, as the alarm clock would, so both
			// notifications get posted.
			alarm.operation.send();
		}
		idle();
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(2, shadowOf(notifications).size());
		game.restart().resume();
		// The next resume removes the posted notifications and cancels the pending alarms.
		assertEquals(0, shadowOf(notifications).size());
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void javaCrashIsLoggedWithItsStackTraceThenEndsTheProcess() throws Exception {
		// Calls the installed default handler directly. It must write exactly one log under
		// "crash", with a time stamp, version 1.0 and channel 000023 in the name, the exception,
		// its cause and the stack trace in the text, and then kill the process.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("boom", new RuntimeException("the cause")));
		File[] logs = new File(Cocos2dxHelper.getAbsolutePathOnExternalStorage() + "crash").listFiles();
		assertEquals(1, logs.length);
		assertTrue(logs[0].getName(), logs[0].getName().matches("exception-\\d{4}-\\d\\d-\\d\\d-\\d\\d:\\d\\d:\\d\\d-1\\.0-1-000023\\.log"));
		String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
		assertTrue(log, log.contains("IllegalStateException: boom") && log.contains("RuntimeException: the cause")
				&& log.contains("at com.veltevio.BaseActivityTest"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
