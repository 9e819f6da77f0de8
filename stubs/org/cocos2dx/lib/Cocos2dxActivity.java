/*
 * Stand-in for the cocos2d-x engine's activity (the game's host, not rebuilt here). It keeps one
 * GL view whose queueEvent runs the event at once in place of the render thread, hands the back
 * key and its destruction to the Application's Cocos2dxBaseAppInterface, and, once created, posts
 * NATIVE_LOADER_FINISH as the engine does when the native game has loaded.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

public class Cocos2dxActivity extends Activity {
	private static GLSurfaceView sGLView;

	public static GLSurfaceView getGLView() {
		return sGLView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sGLView = new Cocos2dxGLSurfaceView(this);
		setContentView(sGLView);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Cocos2dxNotificationCenter.getInstance().postNotification("NATIVE_LOADER_FINISH");
			}
		});
	}

	/** Called once the native game has loaded. */
	public void realInit() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (getApplication() instanceof Cocos2dxBaseAppInterface
				&& ((Cocos2dxBaseAppInterface) getApplication()).onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (getApplication() instanceof Cocos2dxBaseAppInterface) {
			((Cocos2dxBaseAppInterface) getApplication()).beforeDestroy();
		}
		super.onDestroy();
	}

	private static class Cocos2dxGLSurfaceView extends GLSurfaceView {
		Cocos2dxGLSurfaceView(Context context) {
			super(context);
		}

		@Override
		public void queueEvent(Runnable event) {
			event.run();
		}
	}
}
