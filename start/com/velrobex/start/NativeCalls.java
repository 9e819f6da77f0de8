package com.velrobex.start;

import java.util.ArrayList;
import java.util.List;

/**
 * What reaches the native game: the shadows of the project's native methods stand in for the C++
 * game and record each call here (and print it, for the start program).
 */
public class NativeCalls {
	/**
	 * Every recorded call in order, oldest first; nothing here ever removes one.
	 */
	public static final List<String> calls = new ArrayList<String>();

	public static synchronized void record(String call) {
		calls.add(call);
		System.out.println("[native] " + call);
	}

	public static synchronized String last() {
		// Null until the first call is recorded.
		return calls.isEmpty() ? null : calls.get(calls.size() - 1);
	}
}
