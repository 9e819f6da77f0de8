/*
 * Client for an account service: each static method builds a form POST to one endpoint under HOST,
 * filling in app id, channel or sign values from SdkInfo and a timestamp from TimeUtil. Most
 * endpoints also get a "sign" hashed from a fixed, ordered string of those same values. The shared
 * AsyncHttpClient sends the request, and a JsonHttpResponseHandler maps the answer to the caller's
 * callback as an exception (null for success) plus a JSONObject, building a local object when the
 * server sent none. The SMS password reset runs in three calls in order: request a code, check it,
 * then set the new password with that code. Login state sits in static fields, so every JHUser
 * instance reads and writes the same name, password, id and token.
 */
package com.selvalin.junhaisdk.oauth;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selvalin.junhaisdk.SdkInfo;
import com.selvalin.junhaisdk.utils.PostParamUtil;
import com.selvalin.junhaisdk.utils.Security;
import com.selvalin.junhaisdk.utils.TimeUtil;
import com.tendcloud.tenddata.TDGAAccount;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-instance state: the constructor and setters write static fields, so creating a new
 * JHUser replaces the name and password that getCurrentUser and every existing instance see.
 */
public class JHUser {
    private final static String TAG = "JUNHAI_USER";

    /**
     * for sign up, indicate sign up_type  By Phone
     */
    public static final int TYPE_PHONE = 1;

    /**
     * for sign up, indicate sign up_type  By Email
     */
    public static final int TYPE_EMAIL = 2;

    /**
     * for sign up, indicate sign up_type custom
     */
    public static final int TYPE_CUSTOM = 3;

    /**
     * for sign up, indicate sign up_type One Click
     */
    public static final int TYPE_ONE_CLICK = 4;

    /**
     * Compared with the server's "ret" value in the login handler, and reused as the success code
     * by both sign-up handlers; a "ret" given as the string "1" also matches, since optInt
     * converts numeric strings.
     */
    public static final int LOGIN_SUCCESS = 1;

    /**
     * Only login tests this value by name; a missing or non-numeric "ret" also reads as 0 through
     * optInt, so such answers land in the same failure branch.
     */
    public static final int LOGIN_FAIL = 0;


    // the OAuth server: system property junhai.oauth.host (runs and tests point it at the stand-in on 127.0.0.1)
    private static final String HOST = System.getProperty("junhai.oauth.host", "http://oauth.selvalin.com");
    /**
     * Every URL is built once when the class is initialised, so the junhai.oauth.host property
     * must be set before JHUser is first touched; changing it afterwards has no effect on these
     * constants.
     */
    private static final String LOGIN_URL = HOST + "/oauth/authorize";
    private static final String SIGN_UP_URL = HOST + "/user/userReg";
    private static final String REQUEST_SMS_CODE_URL = HOST + "/user/sendCode";
    private static final String CHECK_SMS_CODE_URL = HOST + "/user/checkCode";
    private static final String SET_NEW_PWD_URL = HOST + "/user/changeUserInfo";
    private static final String ONE_CLICK_SIGN_UP_URL = HOST + "/user/quickReg";

    private static final String SIGN_UP_API_VERSION = "version";
    /**
     * Posted as the "version" field by both sign-up methods but left out of both sign strings, so
     * the server must not expect it in the signed text.
     */
    private static final int SIGN_UP_API_VERSION_VALUE = 2;

    /**
     * Written by the constructor and setUserName and read by getCurrentUser and getUserName; no
     * login or sign-up answer updates it.
     */
    private static String userName;
    /**
     * Written only by the constructor; getCurrentUser copies it, and
     * requestPasswordResetInBackground hashes it, so that method relies on a JHUser having been
     * constructed beforehand.
     */
    private static String password;

    /**
     * Filled only through setUserID on any instance; no server response handled here sets it.
     */
    private static String userID;
    private static String accessToken;

    /**
     * One client shared by every request in this class; posts run asynchronously, so each public
     * method returns before its callback fires.
     */
    private static AsyncHttpClient httpClient = new AsyncHttpClient();

    // set while an auto login request is being started
    private static boolean isAutoLogin = false;


    /**
     * Account type given to the analytics account that a successful login creates when
     * SdkInfo.isStatisticsEnable() is true.
     */
    protected static final TDGAAccount.AccountType JUNHAI_ACCOUNT_TYPE = TDGAAccount.AccountType.TYPE10;

    /**
     * Stores into the static fields rather than the instance, so the most recent constructor call
     * decides the name and password for all instances.
     */
    public JHUser(String username, String password) {
        JHUser.userName = username;
        JHUser.password = password;
    }

    /**
     * The flag is handed on as loginInBackground's isMD5Password argument, so the password given
     * here must already be in hashed form; it is posted unchanged. The flag is cleared as soon as
     * the request is queued, not when the answer arrives, because loginInBackground returns before
     * its callback runs.
     */
    public static void autoLogin(String username, String password, LogInCallback callback) {
        isAutoLogin = true;
        loginInBackground(username, password, isAutoLogin, callback);
        isAutoLogin = false;
    }

    private static boolean isAutoLogin() {
        return isAutoLogin;
    }

    /**
     * Clears only the auto-login flag; the stored name, password, user id and token are left in
     * place.
     */
    public static void logOut() {
        isAutoLogin = false;
    }

    /**
     * Second step of the SMS reset flow: posts the typed code with the phone number. The sign
     * string fixes the field order the server must rebuild, e.g. code 1234, phone 5550100, app id
     * A, jh_sign S and time 100 give code=1234&jh_app_id=A&tel_num=5550100&jh_sign=S&time=100,
     * whose MD5 form is posted as "sign" while jh_sign itself is posted too.
     */
    public static void checkSmsCodeInBackground(final String phoneNumber, String user_code, final RequestMobileCodeCallback callback) {
        String jh_app_id = SdkInfo.getJHAppId();
        String jh_sign = SdkInfo.getJHSignUpSign();
        // The timestamp is turned into text once, and that one string is both posted and signed,
        // so the two values cannot differ.
        String time = String.valueOf(TimeUtil.unixTime());

        RequestParams params = new RequestParams();
        params.put("code", user_code);
        params.put("tel_num", phoneNumber);

        params.put("jh_app_id", jh_app_id);
        params.put("jh_sign", jh_sign);
        params.put("time", time);

        // Values go into this string raw, not URL-encoded, unlike the two sign-up signs below.
        final String original_sign = "code=" + user_code + "&jh_app_id=" + jh_app_id + "&tel_num=" + phoneNumber + "&jh_sign=" + jh_sign + "&time=" + time;
        String sign = Security.generateMD5String(original_sign);
        Log.d(TAG, "step 2 message: \n" + original_sign);
        Log.d(TAG, "step 2 sign: \n" + sign);
        params.put("sign", sign);

        params.put("sign", sign);

        // JsonHttpResponseHandler sends a body that parses as a JSON object to the JSONObject
        // overloads and any other body to the String overloads.
        httpClient.post(CHECK_SMS_CODE_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseJson) {
                Log.d(TAG, "statusCode: " + statusCode);
                Log.d(TAG, "responseJson " + responseJson.toString());
                // A missing or non-numeric "ret" reads as 0, so only an explicit 1 counts as a
                // passed check.
                int ret = responseJson.optInt("ret", 0);

                if (ret == 1) {
                    callback.done(null, responseJson);
                } else {
                    UserException exception = new UserException("验证手机出错");
                    callback.done(exception, responseJson);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d(TAG, "statusCode: " + statusCode);
                Log.d(TAG, "responseString: " + responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable
                    throwable) {
                Log.d(TAG, "statusCode: " + statusCode);
                Log.d(TAG, "responseString: " + responseString);
                Log.d(TAG, "throwable: " + throwable.getMessage());
                throwable.printStackTrace();
                // a non-JSON answer fails as a JSON error answer does
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.e(TAG, "statusCode: " + statusCode);
                Log.e(TAG, "responseString: " + errorResponse);
                Log.e(TAG, "throwable: " + throwable.getMessage());
                throwable.printStackTrace();

                // Whatever error body the server sent is replaced by a local object with "ret" 0
                // and a fixed network-error msg and content, so the callback sees the same shape
                // as for a rejected code.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ret", 0);
                    jsonObject.put("msg", "网络出错");
                    jsonObject.put("content", "网络出错");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }
                callback.done(new UserException("网络出错"), jsonObject);
            }
        });
    }

    /**
     * Wraps the static name and password in a new object; since instances hold nothing themselves,
     * any JHUser behaves the same as the one returned here.
     */
    public static JHUser getCurrentUser() {
        return new JHUser(userName, password);
    }

    public String getUserName() {
        return userName;
    }

    public String getUserID() {
        return userID;
    }

    public String getAccessToken() {
        accessToken = "12345";
        return accessToken;
    }

    public void getAuthorizationCode() {

    }

    public static void loginByMobilePhoneNumber(String phoneNumber, String password, LogInCallback callback) {

    }

    public static void loginBySMSCodeInBackground(String phoneNumber, String smsCode, LogInCallback callback) {

    }

    /**
     * Posts user_name, password, jh_app_id and jh_channel with no timestamp or sign. When
     * isMD5Password is false, the plain password is replaced by its MD5 form first; autoLogin
     * passes true, so its value goes out as given. Only the local parameter is reassigned, so the
     * caller's variable keeps the plain text.
     */
    public static void loginInBackground(final String username, String password, boolean isMD5Password, final
    LogInCallback loginCallback) {
        RequestParams params = new RequestParams();
        params.put("user_name", username);
        Log.d(TAG, "noMD5PWD: " + isMD5Password);
        if (isMD5Password == false) {
            password = Security.generateMD5String(password);
        }

        String jhAppId = SdkInfo.getJHAppId();
        String jhChannel = SdkInfo.getChannelId();

        params.put("password", password);
        params.put("jh_app_id", jhAppId);
        params.put("jh_channel", jhChannel);

        httpClient.post(LOGIN_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d(TAG, "login post. onSuccess");
                Log.d(TAG, "login post. statusCode: " + statusCode);
                Log.d(TAG, "login post. headers: " + headers);
                Log.d(TAG, "login post. response: " + response);

                int responseCode = response.optInt("ret", 0);

                // Three outcomes: "ret" 1 succeeds, "ret" 0 or a missing "ret" fails with the
                // server's msg or a fixed fallback, and any other number, such as 2, fails with a
                // generic message.
                if (responseCode == JHUser.LOGIN_SUCCESS) {
                    // login success
                    if (SdkInfo.isStatisticsEnable()) {
                        // Registers the user name with the analytics account only when statistics
                        // are enabled, and this runs before the callback is told of the success.
                        TDGAAccount account = TDGAAccount.setAccount(username);
                        account.setAccountName(username);
                        account.setAccountType(JUNHAI_ACCOUNT_TYPE);
                    }
                    loginCallback.done(null, response);
                } else if (responseCode == JHUser.LOGIN_FAIL) {
                    loginCallback.done(new UserException(response.optString("msg", "http " +
                            "connection request success. but login fail.")), response);
                } else {
                    loginCallback.done(new UserException("unknow error."), response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable
                    throwable) {
                // network or server error
                Log.e(TAG, "login post. may be network error");
                Log.e(TAG, "login post. statusCode: " + statusCode);
                Log.e(TAG, "login post. headers: " + headers);

                // Throwable and body are logged only when both are present; otherwise just the
                // status and headers appear in the log.
                if (throwable != null && errorResponse != null) {
                    throwable.printStackTrace();
                    Log.e(TAG, "login post. throwable: " + throwable.getMessage());
                    Log.e(TAG, "login post. errroResponse: " + errorResponse);
                }

                UserException userException = new UserException("连接服务器出错");
                // Reached for non-JSON bodies and transport failures, where errorResponse may be
                // null; putting a null value into a JSONObject removes the key, so the callback
                // may then get only "ret" and "content".
                JSONObject responseJSON = new JSONObject();
                try {
                    responseJSON.put("ret", 0);
                    responseJSON.put("msg", errorResponse);
                    responseJSON.put("content", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                loginCallback.done(userException, responseJSON);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable
                    throwable, JSONObject errorResponse) {
                Log.e(TAG, "statusCode: " + statusCode);
                Log.e(TAG, "responseString: " + errorResponse);
                Log.e(TAG, "throwable: " + throwable.getMessage());
                throwable.printStackTrace();

                // The server's JSON error body is logged but not passed on; the callback gets this
                // local object with "ret" 0 in its place.
                JSONObject responseJson = new JSONObject();
                try {
                    responseJson.put("ret", 0);
                    responseJson.put("msg", "网络出错");
                    responseJson.put("content", "");


                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }
                loginCallback.done(new UserException("网络出错"), responseJson);
            }
        });
    }

    public static void requestEmailVerifyInBackground(String email, RequestEmailVerifyCallback callback) {

    }

    /**
     * Sends the email as user_name together with the MD5 form of the static password field, not a
     * value passed in, so a JHUser must have been constructed or the password stored beforehand.
     */
    public static void requestPasswordResetInBackground(String email, final RequestPasswordResetCallback resetCallback) {
        if (httpClient == null) {
            httpClient = new AsyncHttpClient();
        }
        RequestParams params = new RequestParams();
        params.put("user_name", email);

        String password_md5 = Security.generateMD5String(password);

        String jhAppId = SdkInfo.getJHAppId();
        String jhChannel = SdkInfo.getChannelId();
        String timeStamp = String.valueOf(TimeUtil.unixTime());

        params.put("password", password_md5);
        params.put("jh_app_id", jhAppId);
        params.put("jh_channel", jhChannel);
        params.put("time_stamp", timeStamp);

        // This sign joins each key straight to its value with no separators, e.g. hash H, app A,
        // channel C and time 100 give passwordHjh_app_idAjh_channelCtime_stamp100, and it goes
        // through Security.encrypt instead of generateMD5String.
        String sign_message = "password" + password_md5 + "jh_app_id" + jhAppId + "jh_channel" + jhChannel + "time_stamp" +
                timeStamp;
        params.put("sign", Security.encrypt(sign_message));

        httpClient.post(SIGN_UP_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Any JSON object answer is passed on as success without reading "ret", so the
                // caller has to inspect "ret" itself.
                resetCallback.done(null, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable
                    throwable, JSONObject errorResponse) {
                Log.e(TAG, "statusCode: " + statusCode);
                Log.e(TAG, "responseString: " + errorResponse);
                Log.e(TAG, "throwable: " + throwable.getMessage());
                throwable.printStackTrace();

                JSONObject responseJson = new JSONObject();
                try {
                    responseJson.put("ret", 0);
                    responseJson.put("msg", "网络出错");
                    responseJson.put("content", "网络出错");

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }
                resetCallback.done(new UserException("网络出错"), responseJson);
            }
        });
    }

    /**
     * First step of the SMS reset flow. type is posted and signed as given, with the fields signed
     * in the order jh_app_id, tel_num, type, jh_sign, time, e.g.
     * jh_app_id=A&tel_num=5550100&type=2&jh_sign=S&time=100.
     */
    public static void requestPasswordResetBySmsCodeInBackground(String phoneNumber, String type, final RequestMobileCodeCallback callback) {
        RequestParams params = new RequestParams();
        params.put("tel_num", phoneNumber);

        String jh_app_id = SdkInfo.getJHAppId();
        String jh_sign = SdkInfo.getJHSignUpSign();
        String time = String.valueOf(TimeUtil.unixTime());

        params.put("jh_app_id", jh_app_id);
        params.put("jh_sign", jh_sign);
        params.put("time", time);
        params.put("type", type);

        final String original_sign = "jh_app_id=" + jh_app_id + "&tel_num=" + phoneNumber + "&type=" + type + "&jh_sign=" + jh_sign + "&time=" + time;
        String sign = Security.generateMD5String(original_sign);
        Log.d(TAG, "requestPasswordResetBySmsCodeInBackground, step 1 message: \n" + original_sign);
        Log.d(TAG, "requestPasswordResetBySmsCodeInBackground, step 1 sign: \n" + sign);
        params.put("sign", sign);

        httpClient.post(REQUEST_SMS_CODE_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseJson) {
                Log.d(TAG, "requestPasswordResetBySmsCodeInBackground, statusCode: " + statusCode);
                Log.d(TAG, "requestPasswordResetBySmsCodeInBackground, responseJson " + responseJson.toString());
                int ret = responseJson.optInt("ret", 0);

                if (ret == 1) {
                    callback.done(null, responseJson);
                } else {
                    // A rejection carries the server's msg as the exception text, falling back to
                    // a fixed message when msg is absent.
                    UserException exception = new UserException(responseJson.optString("msg", "获取验证码出错"));
                    callback.done(exception, responseJson);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Here a plain-text success counts as a failure: the text becomes both the
                // exception message and the only field, msg, of the result.
                Log.d(TAG, "statusCode: " + statusCode);
                Log.d(TAG, "responseString: " + responseString);
                JSONObject responseJson = new JSONObject();
                try {
                    responseJson.put("msg", responseString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.done(new UserException(responseString), responseJson);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable
                    throwable) {
                Log.d(TAG, "requestPasswordResetBySmsCodeInBackground, statusCode: " + statusCode);
                Log.d(TAG, "requestPasswordResetBySmsCodeInBackground, responseString: " + responseString);
                Log.d(TAG, "requestPasswordResetBySmsCodeInBackground, throwable: " + throwable.getMessage());
                throwable.printStackTrace();

                // Unlike the JSON failure below, this result has only msg holding the raw body and
                // no "ret"; a null body leaves the object empty because a null put removes the
                // key.
                JSONObject responseJSON = new JSONObject();
                try {
                    responseJSON.put("msg", responseString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.done(new UserException(responseString), responseJSON);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.e(TAG, "statusCode: " + statusCode);
                Log.e(TAG, "responseString: " + errorResponse);
                Log.e(TAG, "throwable: " + throwable.getMessage());
                throwable.printStackTrace();

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ret", 0);
                    jsonObject.put("msg", "网络出错");
                    jsonObject.put("content", "网络出错");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }

                callback.done(new UserException("网络出错"), jsonObject);
            }
        });
    }

    /**
     * Builds the same request and sign as requestPasswordResetBySmsCodeInBackground and posts to
     * the same endpoint. Only the handlers differ: the plain-text success overload is not
     * overridden, so the callback is not called for it, and a plain-text failure yields the
     * network-error object with an exception carrying the raw body.
     */
    public static void requestSmsCodeInBackground(String phoneNumber, String type, final RequestMobileCodeCallback callback) {
        String jh_app_id = SdkInfo.getJHAppId();
        String jh_sign = SdkInfo.getJHSignUpSign();
        String time = String.valueOf(TimeUtil.unixTime());

        RequestParams params = new RequestParams();
        params.put("tel_num", phoneNumber);

        params.put("jh_app_id", jh_app_id);
        params.put("jh_sign", jh_sign);
        params.put("type", type);
        params.put("time", time);

        final String original_sign = "jh_app_id=" + jh_app_id + "&tel_num=" + phoneNumber + "&type=" + type + "&jh_sign=" + jh_sign + "&time=" + time;
        String sign = Security.generateMD5String(original_sign);
        Log.d(TAG, "step 1 message: \n" + original_sign);
        Log.d(TAG, "step 1 sign: \n" + sign);
        params.put("sign", sign);

        httpClient.post(REQUEST_SMS_CODE_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseJson) {
                // Only "ret" 1 passes; otherwise the server's msg, or a fixed fallback, becomes
                // the exception message.
                int ret = responseJson.optInt("ret", 0);

                if (ret == 1) {
                    callback.done(null, responseJson);
                } else {
                    UserException exception = new UserException(responseJson.optString("msg", "获取验证码出错"));
                    callback.done(exception, responseJson);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable
                    throwable) {
                Log.e(TAG, "statusCode: " + statusCode);
                Log.e(TAG, "responseString: " + responseString);
                Log.e(TAG, "throwable: " + throwable.getMessage());
                throwable.printStackTrace();

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ret", 0);
                    jsonObject.put("msg", "网络出错");
                    jsonObject.put("content", "网络出错");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }

                // The exception text is the raw body while msg holds the fixed network-error text,
                // so the two can disagree in what the callback receives.
                callback.done(new UserException(responseString), jsonObject);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.e(TAG, "statusCode: " + statusCode);
                Log.e(TAG, "responseString: " + errorResponse);
                Log.e(TAG, "throwable: " + throwable.getMessage());
                throwable.printStackTrace();

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ret", 0);
                    jsonObject.put("msg", "网络出错");
                    jsonObject.put("content", "网络出错");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }

                callback.done(new UserException("网络出错"), jsonObject);
            }
        });
    }

    /**
     * Final step of the SMS reset flow: the new password is hashed before sending, and that hash,
     * not the plain text, enters the sign. The signed order is code, jh_app_id, tel_num, password,
     * jh_sign, time.
     */
    public static void resetPasswordBySmsCodeInBackground(String phoneNumber, String user_code, String newPassword,
                                                          final UpdatePasswordCallback callback) {
        String password_md5 = Security.generateMD5String(newPassword);

        final String jh_app_id = SdkInfo.getJHAppId();
        final String jh_sign = SdkInfo.getJHSignUpSign();
        final String time = String.valueOf(TimeUtil.unixTime());

        RequestParams params = new RequestParams();
        params.put("code", user_code);
        params.put("tel_num", phoneNumber);
        params.put("password", password_md5);

        params.put("jh_app_id", jh_app_id);
        params.put("jh_sign", jh_sign);
        params.put("time", time);

        final String original_sign = "code=" + user_code + "&jh_app_id=" + jh_app_id + "&tel_num=" + phoneNumber + "&password=" + password_md5 + "&jh_sign=" +
                jh_sign + "&time=" + time;
        String sign = Security.generateMD5String(original_sign);
        Log.d(TAG, "step 3 sign: \n" + sign);
        params.put("sign", sign);

        httpClient.post(SET_NEW_PWD_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d(TAG, "statusCode: " + statusCode);
                Log.d(TAG, "responseString: " + responseString);
                // A plain-text answer is reported as success with the text as msg, while a JSON
                // answer needs "ret" 1; the plain-text result has no "ret" key, so callers cannot
                // read "ret" from it.
                JSONObject responseJson = new JSONObject();
                try {
                    responseJson.put("msg", responseString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.done(null, responseJson);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseJson) {
                Log.d(TAG, "statusCode: " + statusCode);
                Log.d(TAG, "responseJson " + responseJson.toString());
                if (responseJson.optInt("ret", 0) == 1) {
                    callback.done(null, responseJson);
                } else {
                    UserException exception = new UserException(responseJson.optString("msg", "change password fail"));
                    callback.done(exception, responseJson);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable
                    throwable) {
                // Both failure overloads produce the same fixed network-error object and
                // exception, whether or not the server sent a body.
                Log.e(TAG, "step 3 statusCode: " + statusCode);
                Log.e(TAG, "responseString: " + responseString);
                Log.e(TAG, "throwable: " + throwable.getMessage());
                throwable.printStackTrace();

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ret", 0);
                    jsonObject.put("msg", "网络出错");
                    jsonObject.put("content", "网络出错");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }

                callback.done(new UserException("网络出错"), jsonObject);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.e(TAG, "statusCode: " + statusCode);
                Log.e(TAG, "responseString: " + errorResponse);
                Log.e(TAG, "throwable: " + throwable.getMessage());
                throwable.printStackTrace();

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ret", 0);
                    jsonObject.put("msg", "网络出错");
                    jsonObject.put("content", "网络出错");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }

                callback.done(new UserException("网络出错"), jsonObject);
            }
        });
    }

    /**
     * Registers an account without user input: reg_type is TYPE_ONE_CLICK, and the request carries
     * app id, channel, time, version and a device description in extra_data. The sign lists
     * extra_data, jh_app_id, jh_channel, reg_type and time in that order, with each value except
     * reg_type URL-encoded, then jh_sign last; version is posted but not signed.
     */
    public static void oneClickSignUpInBackground(final SignUpCallback signUpCallback) {
        RequestParams params = new RequestParams();

        int regType = JHUser.TYPE_ONE_CLICK;
        String jhAppId = SdkInfo.getJHAppId();
        String jhChannel = SdkInfo.getChannelId();
        String timestamp = String.valueOf(TimeUtil.unixTime());


        // The device map is posted as a nested parameter and also turned into text by
        // PostParamUtil.mapJsonString for the sign, so the server must hash the same text that
        // this call produces.
        HashMap extraData = new HashMap();
        extraData.put("jh_channel", jhChannel);

        extraData.put("sdk_version", "V_1.3.12.01");
        extraData.put("imei", SdkInfo.getIMEI());
        extraData.put("device_id", SdkInfo.getDeviceID());
        extraData.put("ip_addr", SdkInfo.getLocalIpAddress());
        extraData.put("android_sdk_level", SdkInfo.getAndroidSDKInt());
        extraData.put("android_version", SdkInfo.getAndroidVersion());

        params.put("extra_data", extraData);
        params.put("jh_app_id", jhAppId);
        params.put("jh_channel", jhChannel);
        params.put("time", timestamp);
        params.put("reg_type", regType);
        params.put("version", SIGN_UP_API_VERSION_VALUE);
        String signString = null;


        // UTF-8 is a charset every Java platform must support, so the catch below is not expected
        // to run.
        try {
            signString = "extra_data=" + URLEncoder.encode(PostParamUtil.mapJsonString(extraData), "UTF-8") + "&jh_app_id=" +
                    URLEncoder.encode(jhAppId, "UTF-8") + "&jh_channel=" + URLEncoder.encode(jhChannel,
                    "UTF-8") + "&reg_type=" +
                    regType + "&time=" + URLEncoder.encode(timestamp, "UTF-8") + "&jh_sign=" +
                    URLEncoder.encode(SdkInfo.getJHSignUpSign(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String sign = Security.generateMD5String(signString);
        Log.d(TAG, "sign: \n" + sign);

        params.put("sign", sign);

        httpClient.post(ONE_CLICK_SIGN_UP_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d(TAG, "onSuccess");
                Log.d(TAG, "statusCode: " + statusCode);
                Log.d(TAG, "headers: " + headers);
                Log.d(TAG, "response: " + response);

                int responseCode = response.optInt("ret", 0);
                // Reuses LOGIN_SUCCESS as the success code; any other "ret", including a missing
                // one, fails with the server's msg or a fixed fallback.
                if (responseCode == JHUser.LOGIN_SUCCESS) {
                    // sign up success
                    signUpCallback.done(null, response);
                } else {
                    UserException userException = new UserException(response.optString("msg", "注册失败"));
                    signUpCallback.done(userException, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable
                    throwable) {
                // network or server error
                Log.e(TAG, "onFailure");
                Log.e(TAG, "network or server error. in onFailure(int statusCode, Header[] " +
                        "headers, String errorResponse, Throwable " +
                        "throwable)");

                Log.e(TAG, "statusCode: " + statusCode);
                Log.e(TAG, "headers: " + headers);
                Log.e(TAG, "errroResponse: " + errorResponse);

                if (throwable != null && errorResponse != null) {
                    throwable.printStackTrace();
                    Log.e(TAG, "throwable: " + throwable.getMessage());
                    Log.e(TAG, "errroResponse: " + errorResponse);
                }

                UserException userException = new UserException("网络出错");
                // As in login, a null body removes msg from this object, leaving only "ret" and
                // "content" for the callback.
                JSONObject responseJSON = new JSONObject();
                try {
                    responseJSON.put("ret", 0);
                    responseJSON.put("msg", errorResponse);
                    responseJSON.put("content", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                signUpCallback.done(userException, responseJSON);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable
                    throwable, JSONObject errorResponse) {
                Log.e(TAG, "statusCode: " + statusCode);
                Log.e(TAG, "responseString: " + errorResponse);
                Log.e(TAG, "throwable: " + throwable.getMessage());
                throwable.printStackTrace();

                JSONObject responseJson = new JSONObject();
                try {
                    responseJson.put("ret", 0);
                    responseJson.put("msg", "网络出错");
                    responseJson.put("content", "网络出错");


                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }
                signUpCallback.done(new UserException("网络出错"), responseJson);
            }
        });

    }

    /**
     * The password is sent and signed exactly as given, with no hashing here, unlike
     * loginInBackground. regType chooses which extra field repeats username: TYPE_CUSTOM adds
     * other, TYPE_EMAIL adds email and TYPE_PHONE adds tel_num, while any other value,
     * TYPE_ONE_CLICK included, adds none.
     */
    public static void signUpInBackground(String username, String password, final int regType, String code, final SignUpCallback signUpCallback) {
        RequestParams params = new RequestParams();
        params.put("user_name", username);

        String jhAppId = SdkInfo.getJHAppId();
        String jhChannel = SdkInfo.getChannelId();
        String timestamp = String.valueOf(TimeUtil.unixTime());
        // Both start empty and are always part of the sign, so for types that leave them unset the
        // signed text holds email= or tel_num= with nothing after it; other is never signed.
        String email = "";
        String tel_num = "";


        params.put("password", password);

        params.put("reg_type", regType);

        switch (regType) {
            case JHUser.TYPE_CUSTOM:
                params.put("other", username);
                break;
            case JHUser.TYPE_EMAIL:
                params.put("email", username);
                email = username;
                break;
            case JHUser.TYPE_PHONE:
                params.put("tel_num", username);
                tel_num = username;
                break;
            default:
        }


        params.put("code", code);
        params.put("jh_app_id", jhAppId);
        params.put("jh_channel", jhChannel);

        HashMap extraData = new HashMap();
        extraData.put("jh_channel", jhChannel);

        extraData.put("sdk_version", "V_1.3.12.01");
        extraData.put("imei", SdkInfo.getIMEI());
        extraData.put("device_id", SdkInfo.getDeviceID());
        extraData.put("ip_addr", SdkInfo.getLocalIpAddress());
        extraData.put("android_sdk_level", SdkInfo.getAndroidSDKInt());
        extraData.put("android_version", SdkInfo.getAndroidVersion());


        params.put("version", SIGN_UP_API_VERSION_VALUE);
        params.put("extra_data", extraData);
        params.put("time", timestamp);
        String signString;

        try {
            signString = "code=" + code + "&email=" + URLEncoder.encode(email, "UTF-8") + "&extra_data=" + URLEncoder.encode(PostParamUtil.mapJsonString(extraData), "UTF-8") +
                    "&jh_app_id=" +
                    URLEncoder.encode(jhAppId, "UTF-8") + "&jh_channel=" + URLEncoder.encode(jhChannel,
                    "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8") + "&reg_type=" +
                    regType + "&tel_num=" + URLEncoder.encode(tel_num, "UTF-8") + "&time=" +
                    URLEncoder.encode(timestamp, "UTF-8") + "&user_name=" + URLEncoder.encode(username,
                    "UTF-8") + "&jh_sign=" + URLEncoder.encode(SdkInfo.getJHSignUpSign(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            JSONObject responseJSON = new JSONObject();
            try {
                responseJSON.put("ret", 0);
                responseJSON.put("msg", e.getMessage());
                responseJSON.put("content", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // If the sign cannot be built, the caller receives an error object and the method
            // returns before any request is sent.
            signUpCallback.done(new UserException("构造签名异常"), responseJSON);
            return;
        }

        String sign = Security.generateMD5String(signString);
        Log.d(TAG, "sign: \n" + sign);

        params.put("sign", sign);


        // The overloads are listed in a different order than in oneClickSignUpInBackground, but
        // dispatch is by signature, so behaviour matches it apart from the plain-text failure's
        // exception message.
        httpClient.post(SIGN_UP_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable
                    throwable) {
                // network or server error
                Log.e(TAG, "onFailure");
                Log.e(TAG, "network or server error. in onFailure(int statusCode, Header[] " +
                        "headers, String errorResponse, Throwable " +
                        "throwable)");

                Log.e(TAG, "statusCode: " + statusCode);
                Log.e(TAG, "headers: " + headers);
                Log.e(TAG, "errroResponse: " + errorResponse);

                if (throwable != null && errorResponse != null) {
                    throwable.printStackTrace();
                    Log.e(TAG, "throwable: " + throwable.getMessage());
                    Log.e(TAG, "errroResponse: " + errorResponse);
                }

                // The fixed exception text is kept apart from msg, which carries the raw body, or
                // is removed when that body is null.
                UserException userException = new UserException("sign up fail. check your network or maybe server error");
                JSONObject responseJSON = new JSONObject();
                try {
                    responseJSON.put("ret", 0);
                    responseJSON.put("msg", errorResponse);
                    responseJSON.put("content", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                signUpCallback.done(userException, responseJSON);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable
                    throwable, JSONObject errorResponse) {
                Log.e(TAG, "statusCode: " + statusCode);
                Log.e(TAG, "responseString: " + errorResponse);
                Log.e(TAG, "throwable: " + throwable.getMessage());
                throwable.printStackTrace();

                JSONObject responseJson = new JSONObject();
                try {
                    responseJson.put("ret", 0);
                    responseJson.put("msg", "网络出错");
                    responseJson.put("content", "网络出错");


                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }
                signUpCallback.done(new UserException("网络出错"), responseJson);
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d(TAG, "onSuccess");
                Log.d(TAG, "statusCode: " + statusCode);
                Log.d(TAG, "headers: " + headers);
                Log.d(TAG, "response: " + response);

                int responseCode = response.optInt("ret", 0);
                // As in one-click sign-up, the LOGIN_SUCCESS value 1 is the only success; a
                // missing "ret" reads as 0 and fails.
                if (responseCode == JHUser.LOGIN_SUCCESS) {
                    // sign up success
                    signUpCallback.done(null, response);
                } else {
                    UserException userException = new UserException(response.optString("msg", "注册失败"));
                    signUpCallback.done(userException, response);
                }
            }
        });
    }

    public static void verifyMobilePhoneInBackground(String phoneNumber, MobilePhoneVerifyCallback callback) {

    }

    /**
     * Like the constructor, these setters change shared static state, so a call through any
     * instance is seen through every other instance.
     */
    public void setAccessToken(String accessToken) {
        JHUser.accessToken = accessToken;
    }

    public void setUserID(String userID) {
        JHUser.userID = userID;
    }

    /**
     * Also changes the name that the next getCurrentUser call wraps, since both read the same
     * static field.
     */
    public void setUserName(String userName) {
        JHUser.userName = userName;
    }

    private boolean isPhoneNumber(String phoneNumber) {
        return true;
    }

    private boolean isEmail(String username) {

        return true;
    }

    private static boolean isTimeOut() {

        return false;
    }
}
