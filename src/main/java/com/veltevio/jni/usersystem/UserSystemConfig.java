/*
 * Shared constants for the user-system layer: enums whose ordinals are exchanged with native code
 * as plain ints, and the JSON and Bundle keys used to read purchase data and pass parameters.
 * Fields in an interface are implicitly public static final, so these keys cannot be reassigned
 * even without the final keyword.
 */
package com.veltevio.jni.usersystem;

public interface UserSystemConfig {	
	public enum USAction { // 有序对应c++中的action枚举定义， 修改该枚举顺序时，要确保c++中也修改
		kActionLogin,  		 			/**登录*/
		kActionLogout, 					/**登出*/
		kActionHasUserCenter, 			/**是否有用户中心*/
		kActionOpenUserCenter, 			/**打开用户中心*/
		kActionUpdate,					/**自动更新*/
		kActionGetPayType,				/**支付方式*/
		kActionPurchase, 				/**购买道具*/
		kActionExtraApi					/**某个sdk需要的特殊接口*/
	}
	
	/**
	 * UserSystemCallback sends these to native code as ordinals, so adding or reordering values
	 * changes the numbers native code receives.
	 */
	public enum USStatusCode {
		kStatusSuccess,
		kStatusFail,
		kStatusCancel,
		kStatusNotInit
	}
	
	public enum USPayType{
		kPayTypeDefault,
		kPayTypeCoco,
		kPayTypeChinaMobile,	/**移动*/
		kPayTypeChinaTelecom,	/**电信*/
		kPayTypeChinaUnicom,	/**联通*/
		kPayTypeAlipayQuick,	/**支付宝支付*/
		kPayTypeAlipayWap,		/**支付宝网页支付*/
		kPayTypeUnionPay,		/**银联支付*/
		/**
		 * A count sentinel rather than a pay type; its ordinal 8 sets the length of the array
		 * returned by UserSystemManager.getSupportPayType.
		 */
		kPayTypeMaxCount
	}

	public static String KEY_USER_ID 		= "userid"; 		/**用户ID*/
	public static String KEY_APP_ID			= "appid"; 			/**应用ID*/
	public static String KEY_APP_KEY		= "appkey"; 		/**应用key*/
	public static String KEY_APP_PARAMS		= "appparams";		/**客户端应用参数*/
	public static String KEY_CP_ID 			= "cpid"; 			/**游戏Cp名称*/
	public static String KEY_SECRET_KEY 	= "seckey"; 		/**密钥*/
	public static String KEY_TOKEN_KEY 		= "tokenkey"; 		/**token*/
	public static String KEY_LOGIN_AUTH_CODE 	
											= "acode"; 			/**认证token*/
	/**
	 * Differs from KEY_TOKEN_KEY only by the capital K; JSON keys are case-sensitive, so the two
	 * name distinct fields.
	 */
	public static String KEY_LOGIN_TOKEN_KEY = "tokenKey"; 		/**认证token*/
	public static String KEY_LOGIN_USER_NAME = "name"; 			/**登录用户名*/
	public static String KEY_SERVER_ID 		= "serverid"; 		/**服务器ID*/
	public static String KEY_SERVER_NAME 	= "servername"; 	/**服务器名称*/
	public static String KEY_ZONE_ID 		= "zoneid"; 		/**分区ID*/
	public static String KEY_ZONE_NAME 		= "zonename"; 		/**分区名称*/
	public static String KEY_UNITSERVER_ID 	= "unitserverid"; 	/**子服务器ID*/
	public static String KEY_ROLE_ID 		= "roleid"; 		/**角色ID*/
	public static String KEY_ROLE_NAME 		= "rolename"; 		/**角色名称*/
	public static String KEY_ROLE_LEVEL 	= "rolelevel"; 		/**角色等级*/
	public static String KEY_CUSTOM_INFO 	= "custominfo"; 	/**自定义信息*/
	public static String KEY_CUSTOM_JSON 	= "customjson"; 	/**自定义json*/
	public static String KEY_DEBUG_MODE 	= "debug"; 			/**debug模式*/
	public static String KEY_ROLE_INFO 		= "roleinfo"; 		/**角色信息*/
	public static String KEY_ITEM_INFO 		= "iteminfo"; 		/**道具信息*/
	public static String KEY_PRODUCT_ID 	= "productid"; 		/**商品ID*/
	public static String KEY_PRODUCT_NAME 	= "productname"; 	/**商品名*/
	public static String KEY_ORDER_ID 		= "orderid"; 		/**订单号*/
	public static String KEY_DESCRIPTION 	= "description"; 	/**描述*/
	public static String KEY_AMOUNT 		= "amount"; 		/**数量*/
	public static String KEY_GOLD 			= "gold"; 			/**元宝数量*/
	public static String KEY_NOTIFY_URL 	= "notifyurl"; 		/**回调地址*/
	public static String KEY_LOGIN_US_TYPE 	= "us_type"; 		/**使用某个SDK登陆*/
	public static String	KEY_UPDATE_ADDRESS = "updateaddress";
	public static String KEY_PURCHASE_RESULT="result";
	public static String KEY_EXTRA_FLAG = "key_extral_flag";
	public static String KEY_EXTRA_MSG = "key_extral_msg";
	public static String LOGD_TAG = "Flamingo US Debug";
	public static String LOGE_TAG = "Flamingo US Error";
	/**
	 * These result codes are separate from USStatusCode ordinals: here success is 0, and failure
	 * and cancel are negative.
	 */
	public static class USPayResult
	{
		public static int SUCCESS = 0;
		public static int FAILED = -1;
		public static int CANCELED = -2;
		
	}
	/**
	 * UserSystemManager.load rejects any channel ID whose length is not exactly this value.
	 */
	public static int CHANNEL_ID_LENGTH = 6;
}
