/*
 * Runs the game activity VelroBex under Robolectric against a GoGameServer on loopback, and
 * replays stdin lines as the calls the native game would make. play loads sdk.properties from the
 * assets to start the server, lets ShellCommands prepare the shell, builds the activity, then runs
 * each command and calls settle. settle idles the main looper until new calls recorded in
 * NativeCalls have come in, then prints new toasts and dialogs. The dialog it keeps is the one
 * that confirm and cancel click.
 */
package com.velrobex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Process;
import android.view.KeyEvent;

import com.velrobex.jxy.chs.welleno.VelroBex;
import com.veltevio.jni.usersystem.UserSystemManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import servers.GoGameServer;

/**
 * Launches the game as the device would (FRApplication, VelroBex, then the engine's
 * NATIVE_LOADER_FINISH), then reads one call of the native game per line and prints what comes
 * back: the native callbacks, toasts and dialogs. Not a test: run by GameStart.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSession {
	private ActivityController<VelroBex> game;
	private int toasts;
	/**
	 * The last dialog settle printed; confirm and cancel click its buttons, so they throw until a
	 * dialog has shown.
	 */
	private AlertDialog dialog;

	@Test
	public void play() throws Exception {
		Properties sdk = new Properties();
		sdk.load(new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open("sdk.properties"), StandardCharsets.UTF_8));
		// The server is given the goAppKey value from sdk.properties.
		GoGameServer.start(sdk.getProperty("goAppKey"));
		ShellCommands.prepare();
		game = Robolectric.buildActivity(VelroBex.class).setup();
		settle();
		System.out.println("game started, usesdk=" + sdk.getProperty("usesdk") + "; commands: " + COMMANDS);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			// Splits into at most three parts so the last keeps its spaces: buy 1 followed by a
			// JSON object passes the whole JSON as words[2].
			String[] words = line.split(" ", 3);
			if (words[0].equals("quit")) {
				break;
			}
			try {
				run(words);
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
			settle();
			// Stops reading once a kill of this process has been recorded.
			if (ShadowProcess.wasKilled(Process.myPid())) {
				System.out.println("the game's process was ended");
				break;
			}
		}
	}

	static final String COMMANDS = "login | buy PAYTYPE PRODUCT_JSON | role FLAG JSON | logout | back | confirm | cancel"
			+ " | update URL | paytypes | usercenter | pause | resume | stop | quit | " + ShellCommands.COMMANDS;

	private void run(String[] words) throws Exception {
		switch (words[0]) {
		case "login":
			UserSystemManager.login();
			break;
		case "buy":
			// The pay type comes first on the line but second in the call; the product JSON is the
			// rest of the line.
			UserSystemManager.purchase(words[2], Integer.parseInt(words[1]));
			break;
		case "role":
			UserSystemManager.extraAPI(Integer.parseInt(words[1]), words[2]);
			break;
		case "logout":
			UserSystemManager.logout();
			break;
		case "back":
			// The back key goes straight to the activity's onKeyDown, as a key press would.
			game.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			break;
		case "confirm":
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			break;
		case "cancel":
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			break;
		case "update":
			UserSystemManager.update(words[1]);
			break;
		case "paytypes":
			System.out.println("getSupportPayType = " + Arrays.toString(UserSystemManager.getSupportPayType()));
			break;
		case "usercenter":
			System.out.println("hasUserCenter = " + UserSystemManager.hasUserCenter());
			UserSystemManager.openUserCenter();
			break;
		case "pause":
			game.pause();
			break;
		case "resume":
			game.resume();
			break;
		case "stop":
			// Pauses before stopping, the order the activity lifecycle requires.
			game.pause().stop();
			break;
		default:
			// Game shell commands; false means ShellCommands handles none by that name.
			if (!ShellCommands.run(game, words)) {
				System.out.println("unknown command; commands: " + COMMANDS);
			}
		}
	}

	/** Runs the main looper while answers come in from the servers, then prints new toasts and dialogs. */
	private void settle() {
		// The number of native calls before the wait, used to tell whether any arrive during it.
		final int calls = NativeCalls.calls.size();
		final long start = System.currentTimeMillis();
		// a native answer ends the wait soon after; a call that the game gets no answer to waits three seconds
		MainLooper.runUntil(() -> System.currentTimeMillis() - start > (NativeCalls.calls.size() > calls ? 300 : 3000));
		ShellCommands.report(game.get());
		// Only the latest toast text is printed, even if several toasts showed since the last
		// check.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
		}
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		// A dialog is printed once, and only while it is showing.
		if (latest != null && latest != dialog && latest.isShowing()) {
			dialog = latest;
			System.out.println("[dialog] " + shadowOf(latest).getTitle() + ": " + shadowOf(latest).getMessage());
		}
	}
}
