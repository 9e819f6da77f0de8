/*
 * Common base for channel SDK adapters. Subclasses supply SDK-specific init, logout, user center,
 * pay types and purchase. This class holds the Activity, which must be set before use, and gives
 * default login, update, end and debug-logging behaviour. The debug flag is static, so setting it
 * on any instance affects LogD for all of them.
 */
package com.veltevio.jni.usersystem;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.veltevio.R;
import com.veltevio.download.UpdateManager;
import com.veltevio.utils.LanguageHelper;
import com.veltevio.utils.UtilsHelper;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

abstract public class UserSystemBase implements UserSystemInterface, UserSystemConfig {
	static protected boolean isDebugMode = false;
	
	protected Activity mActivity = null;
	
	@Override
	public abstract void initSDK();
	
	@Override
	public void login() {
		// Only warns with a long toast when offline; it does not stop or report the login, so an
		// override decides what happens next.
		if (!UtilsHelper.isNetworkAvailable()) {
			Toast.makeText(mActivity, LanguageHelper.getString(R.string.login_no_network), Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public abstract void logout();
	@Override
	public abstract boolean hasUserCenter();
	@Override
	public abstract void openUserCenter();
	
	@Override
	public void update(String address) {
		UpdateManager.getInstance(mActivity).startUpdate(address);
	}
	@Override
	public abstract USPayType[] getSupportPayType();
	@Override
	public abstract void purchase(ProductInfo pi, USPayType payType);
	
	@Override
	public void gameEnd() {
		Cocos2dxHelper.nativeEnd();
	}
	
	@Override
	public void extraAPI(int flag, String msg) {
		
	}
	
	/**
	 * Builds {"result":0}, the USPayResult.SUCCESS code, as a starting payload for a purchase
	 * reply.
	 */
	public static JSONObject getDefaultPayJson()throws  JSONException
	{
		JSONObject jsobj = new JSONObject();
		jsobj.put(KEY_PURCHASE_RESULT, USPayResult.SUCCESS);
		return jsobj;
	}
	
	@Override
	public void setActivity(Activity activity) {
		mActivity = activity;
	}
	@Override
	public Activity getActivity() {
		return mActivity;
	}
	
	
	static public void LogD(String msg) {
		if (isDebugMode)
			Log.w(LOGD_TAG, msg);
	}
	static public void LogE(String msg) {
		Log.e(LOGE_TAG, msg);
	}
	@Override
	public void setDebugMode(boolean debugMode) {
		isDebugMode = debugMode;
	}
}
