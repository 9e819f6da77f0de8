/*
 * Stand-in for the cocos2d-x engine's notification centre (the game's host, not rebuilt here):
 * listeners register a method for an event name, and a posted event invokes each on its target
 * once: the events it carries (NATIVE_LOADER_FINISH) happen once for each activity that waits.
 */
package org.cocos2dx.lib;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Cocos2dxNotificationCenter {
	private static final Cocos2dxNotificationCenter sInstance = new Cocos2dxNotificationCenter();

	private final List<Object[]> mListeners = new ArrayList<Object[]>();

	public static Cocos2dxNotificationCenter getInstance() {
		return sInstance;
	}

	public void addEventListener(Object target, String event, Method method) {
		mListeners.add(new Object[] { target, event, method });
	}

	public void postNotification(String event) {
		for (Object[] listener : new ArrayList<Object[]>(mListeners)) {
			if (event.equals(listener[1])) {
				mListeners.remove(listener);
				try {
					((Method) listener[2]).invoke(listener[0]);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
