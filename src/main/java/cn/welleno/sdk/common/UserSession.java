/*
 * Extends the request parameters with login-session fields. A session is filled either from a
 * server JSON reply through fromJson, or by setters before a request is signed and serialized.
 * signRequest hashes a base string that adds method-specific fields for "Logout" and
 * "LogoutOther". toJsonString adds the non-null session fields to the parent JSON.
 */
package cn.welleno.sdk.common;

import android.text.TextUtils;

import cn.welleno.sdk.gosdk.util.SdkLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户会话的封装类
 */
public final class UserSession extends RequestParams {
    private String sdkUserId; //SDK的用户ID
    private String gogameUserId;
    private String accountName; //GO游戏用户账号
    private String accessToken;
    private String loginTime;
    private String sessionId; //登录结果会话ID
    private String gameGrade;
    private String uin;
    private String nickName;
    private String phoneMd5Code;
    private String secondaryAccount;
    
    public UserSession() {
	}
    public UserSession(String appId, String channelId, String platformId) {
    	super(appId, channelId, platformId);
	}

    public final String getSdkUserId() {
        return sdkUserId;
    }
    public final void setSdkUserId(String sdkUserId) {
        this.sdkUserId = sdkUserId;
    }
    public final String getAccountName() {
        return accountName;
    }
    public final void setAccountName(String accountName) {
        this.accountName = accountName;
    }
    public final String getSessionId() {
        return sessionId;
    }
    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    public final String getAccessToken() {
        return accessToken;
    }

    /**
     * A session counts as logged in only when sdkUserId is non-empty; both null and "" give false.
     */
    public final boolean isValid() {
        return !TextUtils.isEmpty(sdkUserId);
    }

    private String getUin() {
        return this.uin;
    }

    private String getGameGrade() {
        return this.gameGrade;
    }

    public final void setGogameUserId(String gogameUserId) {
        this.gogameUserId = gogameUserId;
    }

    public final void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public final void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public final void setGameGrade(String gameGrade) {
        this.gameGrade = gameGrade;
    }

    public final void setUin(String uin) {
        this.uin = uin;
    }

    public final String getLoginTime() {
        return this.loginTime;
    }

    private String getNickName() {
        return this.nickName;
    }

    private String getPhoneMd5Code() {
        return this.phoneMd5Code;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    private String getSecondaryAccount() {
        return this.secondaryAccount;
    }

    private void setSecondaryAccount(String secondaryAccount) {
        this.secondaryAccount = secondaryAccount;
    }

    public final void setPhoneMd5Code(String phoneMd5Code) {
        this.phoneMd5Code = phoneMd5Code;
    }
    public final String getGogameUserId() {
        return gogameUserId;
    }

    /**
     * For any method name other than the two handled ones, the base is null, so the hashed text
     * becomes appId + "null" + appKey.
     */
    public final void signRequest(String methodName, String appKey) {
        String key = buildSignBase(methodName);
        setSign(SdkLog.md5(getAppId() + key + appKey));
    }

    // 仅 "Logout" 与 "LogoutOther" 有待签名字符串，其余返回 null
    public final String buildSignBase(String methodName) {
        String base = "APPID=" + getAppId() + "CHANNEL_ID=" + getChannelId() + "PLATFORM_ID=" + getPlatformId();
        // A null methodName throws NullPointerException at this call.
        if (methodName.equals("Logout")) {
            base += "user_id=" + gogameUserId + "nickName=" + nickName + "game_grade=" + gameGrade + "logintime=" + loginTime;
        } else if (methodName.equals("LogoutOther")) {
            // For example, a session id "t1" and phone code "p" append "sid=t1phone_md5_code=p" to
            // the common base.
            base += "sid=" + sessionId + "phone_md5_code=" + phoneMd5Code;
        } else {
            return null;
        }
        return base;
    }

    /**
     * getString throws when a key is missing, and the catch then returns a partly filled session
     * rather than null. For example, a missing "session_id" leaves sessionId, loginTime and
     * accessToken null while the three earlier fields are set. A null juser throws
     * NullPointerException, which this catch does not handle.
     */
    public static UserSession fromJson(JSONObject juser) {
        UserSession userSession = null;
        try {
            userSession = new UserSession();
            userSession.sdkUserId = juser.getString("sdk_user_id");
            userSession.accountName = juser.getString("gogame_user_account");
            userSession.gogameUserId = juser.getString("gogame_user_id");
            userSession.sessionId = juser.getString("session_id");
            userSession.loginTime = juser.getString("logintime");
            userSession.accessToken = juser.getString("access_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userSession;
    }

    public final String toJsonString() {
        // Starts from APPID, CHANNEL_ID, PLATFORM_ID and, when signed, SIGN.
        JSONObject json = toJson();
        try {
            if (phoneMd5Code != null)
                json.put("phone_md5_code", phoneMd5Code);
            if (sessionId != null)
                json.put("sid", sessionId);
            if (uin != null)
                json.put("Uin", uin);
            // nickName is written in both branches, so when both run the second put writes the
            // same value again.
            if (accountName != null) {
                json.put("login_name", accountName);
                json.put("nickName", nickName == null ? "" : nickName);
            }
            if (gogameUserId != null) {
                json.put("user_id", gogameUserId);
                json.put("nickName", nickName == null ? "" : nickName);
                json.put("game_grade", gameGrade == null ? "" : gameGrade);
                // A missing login time is sent as "0".
                json.put("logintime", loginTime == null ? "0" : loginTime);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    
}
