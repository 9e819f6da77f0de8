/*
 * Holds the app, channel and platform ids sent with each server request, signs them with an MD5
 * hash, and turns them into the JSON request body. The URL constants join the server address from
 * the gogame.server system property with an interface path, and a caller appends one of the
 * *_METHOD names. Callers set the three ids, call signRequest with the app key, then call toJson.
 * The setters never recompute the signature, so it matches only the values present at the last
 * signRequest call.
 */
package cn.welleno.sdk.common;

import cn.welleno.sdk.gosdk.util.SdkLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数及签名
 * 
 */
public class RequestParams {
    /** The GoGame server, set by the system property gogame.server. */
    public static final String SERVER = System.getProperty("gogame.server", "http://203.0.113.10");
    /**
     * A full URL is one of these prefixes plus a method name: BASE_URL_OTHER +
     * GAME_ACTIVATION_METHOD ends in "c=IOtherGame&m=IGameActivation".
     */
    public static final String BASE_URL_GAME = SERVER + "/GGame/interface_v2.php?c=IGoGame&m=";
    public static final String BASE_URL_ORDER = SERVER + "/GGame/interface_v2.php?c=IGoOrder&m=";
    public static final String BASE_URL_OTHER = SERVER + "/GGame/interface_v2.php?c=IOtherGame&m=";
    public static final String AKEY_REGISTRATION_METHOD = "IAKeyRegistration";
    public static final String REGISTER_METHOD = "IRegister";
    public static final String CHECK_LOGIN_METHOD = "ICheckLogin";
    public static final String GAME_LOGOUT_METHOD = "IGameLogout";
    public static final String GAME_ACTIVATION_METHOD = "IGameActivation";
    public static final String GET_ORDER_NUMBER_METHOD = "IGetOrderNumber";
    public static final String SAVE_GAME_INFO_METHOD = "ISaveGameInfo";
    private String appId;// */申请应用的AppId
    private String channelId;// 安装渠道ID或渠道号
    private String platformId;
    private String sign;// */参数签名

    /**
     * 初始化所有参数
     * 
     * @param appId
     * @param channelId
     * @param platformId
     */
    public RequestParams(String appId, String channelId, String platformId) {
    	super();
    	this.appId = appId;
    	this.channelId = channelId;
    	this.platformId = platformId;
    }	
    public RequestParams(){}
    
    /**
     * 将参数对象序列化成待签名字符串
     * 
     * @return
     */
    public String buildSignBase(String methodName) {
        // The methodName argument is ignored here, and the pairs are joined with no separator; a
        // null field becomes the text "null". For example, appId "10", channelId "c1" and
        // platformId "1" give "APPID=10CHANNEL_ID=c1PLATFORM_ID=1".
        String base = "APPID=" + appId + "CHANNEL_ID=" + channelId + "PLATFORM_ID=" + platformId;
        SdkLog.log(SdkLog.DEBUG, "GoGameSDK", "base=" + base);
        return base;
    }

    /**
     * 计算参数签名
     * 
     * @param methodName
     * @param appKey
     */
    public void signRequest(String methodName, String appKey) {
    	// The appId appears twice in the hashed text, once in front and once inside the base:
    	// md5(appId + base + appKey). Because the base comes from the overridable buildSignBase, a
    	// subclass changes what is hashed.
    	sign = SdkLog.md5(appId + buildSignBase(methodName) + appKey);
    }

    /**
     * 把参数对象转化为JSON对象
     * 
     * @return JSON对象
     */
    public JSONObject toJson() {
    	JSONObject json = new JSONObject();
        try {
        	json.put("APPID", appId);
        	json.put("CHANNEL_ID", channelId);
        	json.put("PLATFORM_ID", platformId);
        	// The sign field stays null until signRequest or setSign is called, and org.json drops
        	// a key whose value is null, so SIGN is then absent from the body.
        	json.put("SIGN", sign);
        } catch (JSONException e) {
            // The exception is only printed, and the object is returned with the keys put so far.
            e.printStackTrace();
        }
        return json;
    }

	public final String getAppId() {
		return appId;
	}
	public final void setAppId(String appId) {
		this.appId = appId;
	}
	public final String getChannelId() {
		return channelId;
	}
	public final void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public final String getPlatformId() {
		return platformId;
	}
	public final void setPlatformId(String platformId) {
		this.platformId = platformId;
	}
	public final String getSign() {
		return sign;
	}
	public final void setSign(String sign) {
		this.sign = sign;
	}
}
