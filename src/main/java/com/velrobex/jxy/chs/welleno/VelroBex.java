package com.velrobex.jxy.chs.welleno;

import android.os.Bundle;

import cn.welleno.api.GoGameSDK;

import com.veltevio.BaseActivity;
import com.veltevio.jni.usersystem.UserSystemManager;

/**
 * The game's launcher activity: loads the user system and hands its lifecycle to the GoGame SDK.
 */
public class VelroBex extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super runs first, so BaseActivity is set up before the user system loads.
		super.onCreate(savedInstanceState);
		// A failing load is only printed, and the activity still starts.
		try {
			UserSystemManager.sharedInstance().load(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each lifecycle step is forwarded to the SDK only after the base activity has handled it.
		GoGameSDK.getGoGameSDK().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GoGameSDK.getGoGameSDK().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoGameSDK.getGoGameSDK().onStop(this);
	}
}
