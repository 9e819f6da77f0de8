/*
 * Stand-in for the cocos2d-x engine (the game's host, not rebuilt here): the Application side that
 * the engine's activity hands the back key and its destruction to.
 */
package org.cocos2dx.lib;

import android.view.KeyEvent;

public interface Cocos2dxBaseAppInterface {
	boolean onKeyDown(int keyCode, KeyEvent event);

	void beforeDestroy();
}
