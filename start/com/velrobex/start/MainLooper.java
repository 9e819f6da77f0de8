package com.velrobex.start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper while answers come in from other threads (the servers on loopback). */
public class MainLooper {
	/** Runs the main looper until the condition holds, for at most five seconds; answers whether it holds. */
	public static boolean runUntil(BooleanSupplier condition) {
		// Waits at most 5 s in all, idling every 20 ms.
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
				// The condition is checked again, so the answer gives its state at the deadline.
				return condition.getAsBoolean();
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early with the condition's current state.
				return condition.getAsBoolean();
			}
		}
	}
}
