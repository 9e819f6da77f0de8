/*
 * Adapts the game SDK to the UserSystemBase interface. initSDK sets up the SDK and the shared
 * state, login hands the SDK the shared LoginListener, purchase builds a PayInfo and reports
 * through PayListener, and logout switches the account. All state is static: the SDK handle, the
 * activity used to exit, one UserInfo, and cached role values (balance, VIP level, role level,
 * party name). extraAPI updates these cached values, and logout and purchase copy them back into
 * UserInfo before each SDK call. initSDK must run first, because the other methods use the
 * userInfo and SDK handle that it sets up.
 */
package com.veltevio.jni.usersystem.implement;

import android.app.Activity;
import android.os.Bundle;

import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.UserInfo;

import com.veltevio.jni.usersystem.ProductInfo;
import com.veltevio.jni.usersystem.UserSystemBase;
import com.veltevio.jni.usersystem.UserSystemConfig;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @brief 接入游戏SDK接口
 * @see  UserSystemBase
 */
public class UserSystem extends UserSystemBase	implements DataConfig{

	/**
	 * JSON keys read from extraAPI messages for the balance, VIP level and party name.
	 */
	public static final String KEY_YUAN_BAO = "yuanbao";
	public static final String KEY_VIP_LEVEL = "viplevel";
	public static final String KEY_XIAN_MENG = "xianmeng";
	
	private static GoGameSDK goGame = null; 
	private static Activity exitActivity = null;
	private static UserInfo  userInfo = null;
	private static int currentYuanbao = 0;
	private static int currentVipLevel = 0;
	private static int currentRoleLevel = 0;
	private static String currentXianMeng = "";
	/**
	 * Set once role data has been submitted for the current login. login and logout clear it, so
	 * that extraAPI index 1 submits again.
	 */
	private static boolean loginSubmit = false;
	
	/**
	 * Logs out through the SDK. On success, or on failure code 2008, it clears the SDK handle and
	 * terminates the process; any other failure leaves the game running.
	 */
	public static void finishGame(){
        if(goGame!=null){
            goGame.logout(exitActivity, userInfo, new ResultListener() {
					
				@Override
				public void onSuccess(Bundle bundle) {
					goGame = null;
		            Cocos2dxHelper.terminateProcess();
				}
				
				@Override
				public void onFailure(int code, String msg) {
					if(2008 == code){
						goGame = null;
			            Cocos2dxHelper.terminateProcess();
					}
				}
			});
        }
	}
	/**
	 * Null before initSDK and after finishGame's logout clears it; LoginListener uses it to
	 * register the logout callback.
	 */
	public static GoGameSDK getGameSDK(){
		return goGame;
	}
	

	@Override
	public void extraAPI(int nAPIIndex, String msg) {
		super.extraAPI(nAPIIndex, msg);
		LogD(" flag is "+nAPIIndex+"  mesg is "+msg);
		JSONObject jsonObject;
		// msg must be a JSON object. A parse error or a missing key is caught below and skips the
		// submit, but any setters that already ran keep their new values.
		try {
			jsonObject = new JSONObject(msg);
			switch (nAPIIndex) {
			// Index 1 fills UserInfo from the full role payload and submits it only once per
			// login. Repeat calls are ignored until login or logout resets loginSubmit.
			case 1: {
				if(loginSubmit == false){
					userInfo.setUserId(jsonObject.getString("userid"));
					userInfo.setNickName(jsonObject.getString("rolename"));
					userInfo.setGame_grade(jsonObject.getInt("rolelevel"));
					userInfo.setZoneId(jsonObject.getInt("serverid"));
					userInfo.setZoneName(jsonObject.getString("zonename"));
					userInfo.setBalance(jsonObject.getInt(KEY_YUAN_BAO));
					userInfo.setPartyName(jsonObject.getString(KEY_XIAN_MENG));
					userInfo.setVipLevel(jsonObject.getInt(KEY_VIP_LEVEL));
					currentRoleLevel = userInfo.getGame_grade();
					currentVipLevel = userInfo.getVipLevel();
					currentYuanbao = userInfo.getBalance();
					currentXianMeng = userInfo.getPartyName();
					goGame.submitRoleData(mActivity, userInfo);
					// Set only after submitRoleData returns, so a JSONException from any getter
					// leaves it false and the next index 1 call tries again.
					loginSubmit = true;
				}
				break;
			}
			// Unlike index 1, these ignore loginSubmit and submit every time. For example, a
			// payload with rolelevel 12 sets currentRoleLevel to 12, and later purchases and
			// logouts use that value.
			case 2: {
				// Indexes 2 and 3 cache the changed values and submit them with the role data.
				currentRoleLevel = jsonObject.getInt("rolelevel");
				currentVipLevel = jsonObject.getInt(KEY_VIP_LEVEL);
				currentYuanbao = jsonObject.getInt(KEY_YUAN_BAO);
				currentXianMeng = jsonObject.getString(KEY_XIAN_MENG);
				userInfo.setGame_grade(currentRoleLevel);
				userInfo.setVipLevel(currentVipLevel);
				userInfo.setBalance(currentYuanbao);
				userInfo.setPartyName(currentXianMeng);
				goGame.submitRoleData(mActivity, userInfo);
				break;
			}
			case 3:
				currentRoleLevel = jsonObject.getInt("rolelevel");
				currentVipLevel = jsonObject.getInt(KEY_VIP_LEVEL);
				currentYuanbao = jsonObject.getInt(KEY_YUAN_BAO);
				currentXianMeng = jsonObject.getString(KEY_XIAN_MENG);
				userInfo.setGame_grade(currentRoleLevel);
				userInfo.setVipLevel(currentVipLevel);
				userInfo.setBalance(currentYuanbao);
				userInfo.setPartyName(currentXianMeng);
				goGame.submitRoleData(mActivity, userInfo);
				break;
			// Any other index is parsed and then ignored.
			default:
				break;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * @brief 该渠道包不包含用户中心
	 * @return return false
	 */
	@Override
	public boolean hasUserCenter() {
		return false;
	}
	
	@Override
	public UserSystemConfig.USPayType[] getSupportPayType(){
		// No pay types are listed; callers get null rather than an empty array.
		return null;
	}
	
	/**
	 * @brief 开启用户中心
	 */
	@Override
	public void openUserCenter() {		
	}
	
	/* 初始化SDK仅用于渠道初始化，不能放置游戏逻辑代码 */
	@Override
	public void initSDK() {
		GoGameSDK.initSDK(mActivity, APP_ID, APP_KEY);
		goGame = GoGameSDK.getGoGameSDK();
		// Saved separately so that finishGame logs out with the activity that was current at init
		// time.
		exitActivity = mActivity;
		userInfo = new UserInfo();
	}
	
	/* 用户登录 */
	@Override
	public void login() {
		super.login();
		// A fresh UserInfo for each login drops the previous account's data; extraAPI index 1
		// fills it in.
		userInfo = new UserInfo();
		loginSubmit = false;
		goGame.login(mActivity, LoginListener.getInstance());
	}
	
	/* 注销登录 */
	@Override
	public void logout() {
		// The cached role values are written back first, so the account switch carries the current
		// role data; both switch results are ignored.
		userInfo.setGame_grade(currentRoleLevel);
        userInfo.setVipLevel(currentVipLevel);
        userInfo.setBalance(currentYuanbao);
        userInfo.setPartyName(currentXianMeng);
		GoGameSDK.getGoGameSDK().switchAccount(mActivity, userInfo, new ResultListener() {
				
			@Override
			public void onSuccess(Bundle bundle) {
			}
			
			@Override
			public void onFailure(int code, String msg) {
			}
		});
		// Cleared right after the call, so the next extraAPI index 1 submits role data again.
		loginSubmit = false;
	}

	/* 购买 */
	@Override
	public void purchase(ProductInfo product, UserSystemConfig.USPayType payType) {
        PayInfo info = new PayInfo();
        // The item amount is widened to double, and in debug mode the price is forced to 1.
        Double price = (double)product.itemInfo.amount;
    	if(isDebugMode){
    		price = (double) 1;
    	}
        String msg = product.itemInfo.productName;
        
    	// An overlong name is only logged and is still sent as the product message.
    	if( msg.length() > 30 ){
    		LogE(" productname show lowwer than 30");
    	}
        
        /* 拼接充值参数
         * 格式: orderID_RoleID_ServerID */
        String paramStr = product.itemInfo.orderID+"_"+product.roleInfo.userID+"_"+product.roleInfo.unitServerID;  
        
    	// The role's userID replaces the user id, and the cached role values refresh UserInfo
    	// before it goes into PayInfo.
    	userInfo.setUserId(product.roleInfo.userID);
        userInfo.setBalance(currentYuanbao);
        userInfo.setGame_grade(currentRoleLevel);
        userInfo.setVipLevel(currentVipLevel);
        userInfo.setPartyName(currentXianMeng);

        info.setUserInfo(userInfo);
        info.setProductId(product.itemInfo.productID); //商品ID
        info.setProductName(product.itemInfo.productName); //商品名称
        info.setAmount(price); //商品金额
        /* 商品描述
         * 不能超过30个字符串
         * */
        info.setProductMsg(msg); 
        /* 透传自定义参数 */
        info.setParamStr(paramStr);
        // The result arrives through the shared PayListener, which reports it to native code.
        goGame.pay(mActivity, info, PayListener.getInstance()); //   调用支付
	}
	
    @Override
    public void update(String newUrl){
    	super.update(newUrl);
    }
}
