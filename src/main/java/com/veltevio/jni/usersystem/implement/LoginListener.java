/*
 * Receives login results from the game SDK as one shared listener and forwards each result to
 * native code through UserSystemCallback as a kActionLogin event with a JSON string payload. On
 * success it also registers an SDK callback that reports a logout event. The jsonObject and usCode
 * fields are overwritten on every result, so they only ever hold the latest outcome.
 */
package com.veltevio.jni.usersystem.implement;

import android.os.Bundle;

import cn.welleno.api.GoGameSDK;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;

import com.veltevio.jni.usersystem.UserSystemCallback;
import com.veltevio.jni.usersystem.UserSystemConfig;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginListener implements UserSystemConfig, ResultListener{

	/**
	 * Created lazily by getInstance without synchronization; UserSystem.login hands this instance
	 * to the SDK.
	 */
	static LoginListener  sInstance = null;
	
	JSONObject jsonObject = null;
	USStatusCode usCode = USStatusCode.kStatusFail;

	public static LoginListener getInstance (){
		if (sInstance == null){
			sInstance = new LoginListener ();
		}
		return sInstance;
	}

	@Override
	public void onFailure(int code, String msg) {
		jsonObject = new JSONObject();
		// Codes not listed here are reported as a failure.
		usCode = USStatusCode.kStatusFail;
		switch (code) {
		case 1000: // 登录失败
			usCode = USStatusCode.kStatusFail;
			UserSystem.LogE(" login fail , ocde is "+code +"  msg is "+msg);
			break;
		case 1001: // 取消登录
			usCode = USStatusCode.kStatusCancel;
			UserSystem.LogE(" login cancel  ");
			Cocos2dxHelper.terminateProcess();
			break;
		}
		UserSystemCallback.getInstance().nativeCallback(USAction.kActionLogin, usCode, jsonObject.toString());
	}

	@Override
	public void onSuccess(Bundle bundle) {
		jsonObject = new JSONObject();
		usCode = USStatusCode.kStatusSuccess;
		// The SDK's UserId becomes the name field, and the payload also carries a fixed us_type
		// tag.
		String name = bundle.getString("UserId");
		try {
			jsonObject.put("name", name);
			jsonObject.put("us_type", "jiubang");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UserSystemCallback.getInstance().nativeCallback(USAction.kActionLogin, usCode, jsonObject.toString());
		
		// Registered only inside onSuccess, so logout reports start only once a login has
		// succeeded; any callback code other than CODE_LOGOUT is ignored.
		UserSystem.getGameSDK().setCallBackListener(new SDKCallBackListener() {
			
			@Override
			public void onCallBack(int code, String msg) {
				switch (code) {
				case GoGameSDK.CODE_LOGOUT: // 注销成功
					UserSystemCallback.getInstance().nativeCallback(USAction.kActionLogout, USStatusCode.kStatusSuccess, "");
					break;
				}
			}
		});
	}
}
