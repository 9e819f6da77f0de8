/*
 * Receives payment results from the game SDK as one shared listener and turns each into a
 * kActionPurchase callback to native code. Both paths build the payload from
 * UserSystem.getDefaultPayJson and add a result field set to USPayResult.SUCCESS or FAILED.
 * onFailure always reports a failure, and its code only chooses the log message.
 */
package com.veltevio.jni.usersystem.implement;

import android.os.Bundle;

import cn.welleno.api.ResultListener;

import com.veltevio.jni.usersystem.UserSystemCallback;
import com.veltevio.jni.usersystem.UserSystemConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class PayListener implements UserSystemConfig,ResultListener{

	static PayListener sInstance = null;
	
	private JSONObject jsonObject = null;
	private USStatusCode usCode = USStatusCode.kStatusFail;
	private int payResult = USPayResult.FAILED;

	public static PayListener getInstance (){
		if (sInstance == null){
			sInstance = new PayListener ();
		}
		return sInstance;
	}

	@Override
	public void onFailure(int code, String msg) {
		jsonObject = new JSONObject();
		usCode = USStatusCode.kStatusFail;
		payResult = USPayResult.FAILED;
		// Codes 2003 to 2005 only change the log text; any other code is reported the same way
		// without a log line.
		switch (code) {
		case 2005: 
			UserSystem.LogE(" pay param err  ,code is "+code +"  msg is "+msg);
			break;
		case 2004:
			UserSystem.LogE(" pay fail ,code is "+code +"  msg is "+msg);
			break;
		case 2003:
			UserSystem.LogE(" pay not finish  ,code is "+code +"  msg is "+msg);
			break;
		}
		try {
			jsonObject = UserSystem.getDefaultPayJson();
			jsonObject.put("result", payResult);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UserSystemCallback.getInstance().nativeCallback(USAction.kActionPurchase, usCode, jsonObject.toString());
	}

	@Override
	public void onSuccess(Bundle bundle) {
		jsonObject = new JSONObject();
		// Only Key 2002 marks success; any other key is reported as not paid.
		usCode = USStatusCode.kStatusFail;
		payResult = USPayResult.FAILED;
		// The outcome comes from the bundle's Key int, not from which callback fired. For example,
		// onSuccess with Key 2004 still sends kStatusFail with a FAILED result.
		switch (bundle.getInt("Key")) {
		case 2002: // 支付成功
			usCode = USStatusCode.kStatusSuccess;
			payResult = USPayResult.SUCCESS;
			break;
		}
		
		try {
			jsonObject = UserSystem.getDefaultPayJson();
			jsonObject.put("result", payResult);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UserSystemCallback.getInstance().nativeCallback(USAction.kActionPurchase, usCode, jsonObject.toString());
	}
}
