package com.velrobex.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the game in Robolectric, its host here, and plays the native game's part from standard
 * input (see GameSession). Robolectric leaves a non-daemon thread, so main ends with System.exit.
 */
public class GameStart {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(GameSession.class);
		for (Failure failure : result.getFailures()) {
			System.out.println("FAILURE: " + failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
