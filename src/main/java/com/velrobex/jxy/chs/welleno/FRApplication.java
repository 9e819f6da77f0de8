/*
 * Application class for a Cocos2d-x game. It keeps a static reference to itself and starts
 * JHStatJNIWrapper on creation. When Back is pressed it ends the game through UserSystem, and it
 * tells GoGameSDK before destruction.
 */
package com.velrobex.jxy.chs.welleno;

import android.app.Application;
import android.view.KeyEvent;

import cn.welleno.api.GoGameSDK;

import com.veltevio.jni.analyze.JHStatJNIWrapper;
import com.veltevio.jni.usersystem.implement.DataConfig;
import com.veltevio.jni.usersystem.implement.UserSystem;

import org.cocos2dx.lib.Cocos2dxBaseAppInterface;

public class FRApplication extends Application implements Cocos2dxBaseAppInterface, DataConfig {
	

	static FRApplication sharedApplication;

	public FRApplication() {
		sharedApplication = this;
	}

    public static FRApplication sharedApplication()
    {
    	if(sharedApplication == null){
    		sharedApplication = (new FRApplication());
    	}
    	return sharedApplication; 	
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// Back is the only key reported as handled; every other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UserSystem.finishGame();
			res = true;
		}
		return res;
	}

	@Override
	public void beforeDestroy(){
		GoGameSDK.getGoGameSDK().onDestroy(VelroBex.getContext());
	}
    
    
	@Override
	public void onCreate() {
		super.onCreate();
		
    
	
		JHStatJNIWrapper.init(this);
	}

	
}
