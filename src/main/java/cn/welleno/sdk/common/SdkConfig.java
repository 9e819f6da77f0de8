/*
 * Builds the SDK settings from a Properties set, with a fallback Go app id and key, and reads the
 * channel id from the app manifest meta-data. Every setter is private, so load is the only way to
 * fill an instance. The appid, appkey, goAppid and goAppKey values pass through
 * ConfigDecoder.decode, and the other values are read as they are, mostly with "" as the default.
 * A debug value of "gogamedebug" turns on SDK debug logging and the static debugEnabled flag,
 * which all instances share. When the main path throws anything other than NumberFormatException,
 * the catch block reads a subset of the properties again without decoding.
 */
package cn.welleno.sdk.common;

import android.content.Context;
import android.util.Log;

import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.gosdk.util.ConfigDecoder;
import cn.welleno.sdk.gosdk.util.SdkLog;

import java.util.Properties;

/**
 * SDK的配置类
 */
public final class SdkConfig {
    /**
     * Starts at 1 and stays 1 when usesdk is absent or fails to parse. WandouSdk sends this value
     * as text as the request platform id.
     */
    private int useSdk = 1;
    private String appId;
    private String appKey;
    private String goAppId;
    private String goAppKey;
    private String gameName;
    private String channelId;
    private String merchantId;
    private String serverSeqNum;
    private String cpId;
    private String gameId;
    private String currencyName;
    /**
     * Set to 0.0 when CurrencyRate is absent.
     */
    private float currencyRate;
    /**
     * Set to true when isLand is absent. When properties is null, load never sets it, so it keeps
     * the field default of false.
     */
    private boolean landscape;
    private static String TAG = "GoGameSDK";

    private void setUseSdk(int useSdk) {
        this.useSdk = useSdk;
    }

    private void setAppId(String appId) {
        this.appId = appId;
    }

    private void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    private void setGoAppId(String goAppId) {
        this.goAppId = goAppId;
    }

    private void setGoAppKey(String goAppKey) {
        this.goAppKey = goAppKey;
    }

    private void setGameName(String gameName) {
        this.gameName = gameName;
    }

    private void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    private void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    private void setServerSeqNum(String serverSeqNum) {
        this.serverSeqNum = serverSeqNum;
    }

    private void setCpId(String cpId) {
        this.cpId = cpId;
    }

    private void setGameId(String gameId) {
        this.gameId = gameId;
    }

    private void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    private void setCurrencyRate(float currencyRate) {
        this.currencyRate = currencyRate;
    }

    private void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public final int getUseSdk() {
        return this.useSdk;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final String getAppKey() {
        return this.appKey;
    }

    public final String getGoAppId() {
        return this.goAppId;
    }

    public final String getGoAppKey() {
        return this.goAppKey;
    }

    public final String getGameName() {
        return this.gameName;
    }

    public final String getChannelId() {
        return this.channelId;
    }

    public final String getMerchantId() {
        return this.merchantId;
    }

    public final String getServerSeqNum() {
        return this.serverSeqNum;
    }

    public final String getCpId() {
        return this.cpId;
    }

    public final String getGameId() {
        return this.gameId;
    }

    public final String getCurrencyName() {
        return this.currencyName;
    }

    public final float getCurrencyRate() {
        return this.currencyRate;
    }

    public final boolean isLandscape() {
        return this.landscape;
    }

    /**
     * With null properties, only useSdk (1), goAppId and goAppKey come from the arguments, and the
     * other string fields stay null. In every path the channel id is read last inside the try, so
     * any exception before it leaves channelId null.
     */
    public static SdkConfig load(Context context, Properties properties, String goAppId, String goAppKey) {
        SdkConfig res = new SdkConfig();
        try {
            if (properties == null) {
            	res.setUseSdk(1);
            	res.setGoAppId(goAppId);
            	res.setGoAppKey(goAppKey);
            } else {
                SdkLog.log(SdkLog.DEBUG, "GoGameSDK", "get sdk.properties Success");
                // A usesdk value such as "abc" throws NumberFormatException, which the handler
                // below catches. In that case useSdk keeps its initial 1, and every later field,
                // including channelId, stays null.
                res.setUseSdk(Integer.parseInt(properties.getProperty("usesdk") == null ? "1" : properties.getProperty("usesdk")));
                res.setAppId(properties.getProperty("appid") != null ? ConfigDecoder.decode(properties.getProperty("appid")) : "");
                res.setAppKey(properties.getProperty("appkey") != null ? ConfigDecoder.decode(properties.getProperty("appkey")) : "");
                res.setGameName(properties.getProperty("gameName"));
                res.setGoAppId(properties.getProperty("goAppid") != null ? ConfigDecoder.decode(properties.getProperty("goAppid")) : goAppId);
                res.setGoAppKey(properties.getProperty("goAppKey") != null ? ConfigDecoder.decode(properties.getProperty("goAppKey")) : goAppKey);
                res.setMerchantId(properties.getProperty("merchantId") != null ? properties.getProperty("merchantId") : "");
                res.setServerSeqNum(properties.getProperty("serverSeqNum") != null ? properties.getProperty("serverSeqNum") : "");
                res.setCpId(properties.getProperty("cpId") != null ? properties.getProperty("cpId") : "");
                res.setGameId(properties.getProperty("gameId") != null ? properties.getProperty("gameId") : "");
                res.setCurrencyName(properties.getProperty("CurrencyName") != null ? properties.getProperty("CurrencyName") : "");
                // A malformed CurrencyRate also ends in the NumberFormatException handler, so
                // isLand, debug and the channel id are then skipped.
                res.setCurrencyRate(Float.parseFloat(properties.getProperty("CurrencyRate") != null ? properties.getProperty("CurrencyRate") : "0.0"));
                // Boolean.valueOf gives true only for "true" in any letter case, so "yes" or "1"
                // sets landscape to false.
                res.setLandscape(properties.getProperty("isLand") != null ? Boolean.valueOf(properties.getProperty("isLand")).booleanValue() : true);
                String mode = properties.getProperty("debug") != null ? properties.getProperty("debug") : "";
                // The match is exact and case-sensitive.
                if (mode.equals("gogamedebug")) {
                    GoGameSDK.setDebugLog(true);
                    setDebugEnabled(true);
                }
            }
            String channelId = SdkLog.getMetaData(context, "GO_CHANNEL_ID");
            // An empty channel id only logs an error and is still stored. It then becomes
            // CHANNEL_ID in every request signature.
            if (channelId.equals("")) {
                Log.e(TAG, "ConfigInfo||GO_CHANNEL_ID读取错误!请在主配置文件中正确配置GO_CHANNEL_ID，否则将导致签名错误");
            }
            res.setChannelId(channelId);
        } catch (NumberFormatException e) {
            Log.e(TAG, e.getMessage());
        } catch (Exception e) {
    		SdkLog.log(SdkLog.DEBUG, "GoGameSDK", "get sdk.properties Success");
    		res.setUseSdk(Integer.parseInt(properties.getProperty("usesdk") == null ? "1" : properties.getProperty("usesdk")));
    		res.setAppId(properties.getProperty("appid") != null ? properties.getProperty("appid") : "");
    		res.setAppKey(properties.getProperty("appkey") != null ? properties.getProperty("appkey") : "");
    		res.setGameName(properties.getProperty("gameName"));
    		res.setGoAppId(properties.getProperty("goAppid") != null ? properties.getProperty("goAppid") : goAppId);
    		res.setGoAppKey(properties.getProperty("goAppKey") != null ? properties.getProperty("goAppKey") : goAppKey);
    		res.setMerchantId(properties.getProperty("merchantId") != null ? properties.getProperty("merchantId") : "");
    		res.setServerSeqNum(properties.getProperty("serverSeqNum") != null ? properties.getProperty("serverSeqNum") : "");
    		String mode = properties.getProperty("debug") != null ? properties.getProperty("debug") : "";
    		if (mode.equals("gogamedebug")) {
                GoGameSDK.setDebugLog(true);
                setDebugEnabled(true);
    		}
            Log.e(TAG, e.getMessage());
        }

        return res;
    }

    // 读取属性但不解码其中的值
    private static void applyProperties(SdkConfig res, Properties properties, String goAppId, String goAppKey) {
        SdkLog.log(SdkLog.DEBUG, "GoGameSDK", "get sdk.properties Success");
        res.setUseSdk(Integer.parseInt(properties.getProperty("usesdk") == null ? "1" : properties.getProperty("usesdk")));
        res.setAppId(properties.getProperty("appid") != null ? properties.getProperty("appid") : "");
        res.setAppKey(properties.getProperty("appkey") != null ? properties.getProperty("appkey") : "");
        res.setGameName(properties.getProperty("gameName"));
        res.setGoAppId(properties.getProperty("goAppid") != null ? properties.getProperty("goAppid") : goAppId);
        res.setGoAppKey(properties.getProperty("goAppKey") != null ? properties.getProperty("goAppKey") : goAppKey);
        res.setMerchantId(properties.getProperty("merchantId") != null ? properties.getProperty("merchantId") : "");
        res.setServerSeqNum(properties.getProperty("serverSeqNum") != null ? properties.getProperty("serverSeqNum") : "");
        String mode = properties.getProperty("debug") != null ? properties.getProperty("debug") : "";
        if (mode.equals("gogamedebug")) {
            GoGameSDK.setDebugLog(true);
            setDebugEnabled(true);
        }
    }

    /**
     * Static, so it is shared by every SdkConfig. Once a load sets it to true, no code here sets
     * it back to false.
     */
    private static boolean debugEnabled = false;

    private static void setDebugEnabled(boolean debugEnabled) {
        SdkConfig.debugEnabled = debugEnabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
}
