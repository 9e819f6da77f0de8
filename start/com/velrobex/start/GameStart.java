package com.velrobex.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the game in Robolectric, its host here, and plays the native game's part from standard
 * input (see GameSession). Robolectric leaves a non-daemon thread, so main ends with System.exit.
 */
public class GameStart {
	public static void main(String[] args) throws java.io.IOException {
		// A gogame.server already set on the command line is kept.
		if (System.getProperty("gogame.server") == null) {
			// the GoGame server stand-in on a free port of this machine
			java.net.ServerSocket free = new java.net.ServerSocket(0);
			System.setProperty("gogame.server", "http://127.0.0.1:" + free.getLocalPort());
			free.close();
		}
		Result result = JUnitCore.runClasses(GameSession.class);
		for (Failure failure : result.getFailures()) {
			System.out.println("FAILURE: " + failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
