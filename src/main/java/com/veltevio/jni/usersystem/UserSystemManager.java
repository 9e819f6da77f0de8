/*
 * Entry point called from native code. Static methods package an action and its arguments into a
 * Message on the shared Handler, and handleMessage later dispatches it to the UserSystemBase
 * adapter created by load. Purchase data is parsed at once but kept in static fields rather than
 * in the message, so the latest purchase call wins. load must run before any message is handled,
 * since the handlers call mUserSystem directly.
 */
package com.veltevio.jni.usersystem;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.veltevio.utils.UtilsHelper;

import org.json.JSONException;

public class UserSystemManager extends Handler implements UserSystemConfig {
	private static UserSystemManager sManager = null;
	
	protected static String mChannelID = ""; 
	

	protected static Activity mActivity = null;
	protected static ProductInfo mProductInfo = null;
	protected static UserSystemBase mUserSystem = null;
	protected static USPayType mUSPayType = USPayType.kPayTypeDefault;
	
	public	UserSystemBase getUserSystem()
	{
		return mUserSystem;
	}
	/**
	 * Action ordinals travel as Message.what and are turned back into USAction with values(), so
	 * the enum order must match on both sides.
	 */
	static protected void invokeMainThreadMethod(USAction action, Bundle param) {
		Message methodMsg = sharedInstance().obtainMessage();
		methodMsg.what = action.ordinal();
		methodMsg.obj = param;
		sharedInstance().sendMessage(methodMsg);
	}

	/**
	 * The no-arg Handler constructor binds to the Looper of the calling thread. The first call
	 * must therefore come from a thread that has one, such as the main thread; later messages
	 * posted from any thread run there.
	 */
	static public UserSystemManager sharedInstance() {
		if (sManager == null) 
			sManager = new UserSystemManager();
		return sManager;
	}

	static public void login() {
		invokeMainThreadMethod(USAction.kActionLogin, null);
	}
	
	static public void logout() {
		invokeMainThreadMethod(USAction.kActionLogout, null);
	}
	static public boolean hasUserCenter() {
		return  (mUserSystem != null) && mUserSystem.hasUserCenter();
	}
	static public void openUserCenter() {
		invokeMainThreadMethod(USAction.kActionOpenUserCenter, null);
	}
	
	static public void update(String address) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_UPDATE_ADDRESS, address);
		invokeMainThreadMethod(USAction.kActionUpdate, bundle);
	}
	
	static public void purchase(String productInfoJson, int purchaseTypeIndex)
	{
		try 
		{
			mProductInfo = ProductInfo.parse(productInfoJson);
			// purchaseTypeIndex must lie in 0..8; any other value throws
			// ArrayIndexOutOfBoundsException, which the JSONException handler does not catch.
			mUSPayType = USPayType.values()[purchaseTypeIndex];
			Bundle bundle = new Bundle();
			invokeMainThreadMethod(USAction.kActionPurchase, bundle);
		} catch (JSONException e)
		{
			e.printStackTrace();
	        // A parse failure is reported straight back to native code as a failed purchase,
	        // without posting a message.
	        UserSystemCallback.getInstance().nativeCallback(USAction.kActionPurchase, USStatusCode.kStatusFail, "{\"error\":\"Product JSON Error!\"}");
		}		
	}
	
	static public void extraAPI(int flag, String extraMsg)
	{
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_EXTRA_FLAG, flag);
		bundle.putString(KEY_EXTRA_MSG, extraMsg);
		invokeMainThreadMethod(USAction.kActionExtraApi, bundle);
	}
	
	@Override
	public void handleMessage(Message msg) {
		int intCode = msg.what;
		USAction action = USAction.values()[intCode];
		Bundle param = (Bundle) msg.obj;
		
		try {
			switch (action) {
			case kActionLogin:
				mUserSystem.login();
				break;
			case kActionLogout:
				mUserSystem.logout();
				break;
			case kActionOpenUserCenter:
				mUserSystem.openUserCenter();
				break;
			case kActionUpdate:{
				String address = param.getString(KEY_UPDATE_ADDRESS);
				mUserSystem.update(address);
				break;
			}	
			case kActionPurchase:{	
				mUserSystem.purchase(mProductInfo, mUSPayType);
				break;
			}	
			case kActionExtraApi:
			{
				int flag = param.getInt(KEY_EXTRA_FLAG);
				String extraMsg = param.getString(KEY_EXTRA_MSG);
				mUserSystem.extraAPI(flag, extraMsg);
				break;
			}
			// Has-user-center and get-pay-type are never posted, because callers query the adapter
			// synchronously through the static methods.
			default:
				Log.e(LOGE_TAG, "unsupported method: " + action.name()); 
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	static public int [] getSupportPayType()
	{
		USPayType [] nativeType = mUserSystem.getSupportPayType();
		// Example: an adapter returning {kPayTypeAlipayQuick, kPayTypeUnionPay} yields the
		// 8-element array [5, 7, -1, -1, -1, -1, -1, -1]. The value -1 fills unused slots, and a
		// null return gives all -1.
		int [] rsp = new int[USPayType.kPayTypeMaxCount.ordinal()];
		for (int i = 0; i < USPayType.kPayTypeMaxCount.ordinal(); ++i)
		{
			if (nativeType != null && i < nativeType.length)
				rsp[i] = nativeType[i].ordinal();
			else 
				rsp[i] = -1;
		}
		return rsp;
	}
	/** ******************* 以下是供主activity调用的方法 ************ **/
	public void load(Activity activity) throws Exception {
		mActivity = activity;
		mChannelID = UtilsHelper.getChannelID();
		PackageManager manager = mActivity.getPackageManager();
	    ApplicationInfo info = manager.getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
	    Bundle bundle = info.metaData;
	    boolean isLoadTestSDK = bundle.getBoolean("velrobex-debug");

	    UserSystemBase.LogE("channelID = \"" + mChannelID + "\"");
		// The check runs before the adapter is created, so a bad channel ID throws and no SDK is
		// initialized.
		if (mChannelID.length() != CHANNEL_ID_LENGTH)
			throw new Exception("channelID length error! length should be " + CHANNEL_ID_LENGTH);
		
		// 按调试标志加载用户系统控制类
		UserSystemBase.LogE("Loading usersystem on debugmode = " + isLoadTestSDK);
		mUserSystem = UserSystemFactory.create();
		mUserSystem.setActivity(mActivity);
		mUserSystem.setDebugMode(isLoadTestSDK);
		mUserSystem.initSDK();
	}
}
