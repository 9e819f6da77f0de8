/*
 * Forwards the SDK's events to TalkingData. init must run first, with the TalkingData ids taken
 * from the manifest. onResume and onPause track each activity, and the login and pay logs become
 * named events whose parameters keep insertion order. The shorter overloads pass inGame as false.
 */
package com.selvalin.junhaisdk.statistics;

import android.app.Activity;
import android.content.Context;

import com.selvalin.junhaisdk.SdkInfo;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Junhai statistics, sent to TalkingData. The TalkingData app id and channel are the manifest
 * meta-data TD_APP_ID and TD_CHANNEL_ID.
 */
public class JHStatistics {

    public static void init(Context context) {
        // A missing TD meta-data entry passes "" as the id or channel, because metaData never
        // returns null.
        TalkingDataGA.init(context, SdkInfo.metaData("TD_APP_ID"), SdkInfo.metaData("TD_CHANNEL_ID"));
    }

    public static void loginLog(String userId, boolean isRegister, String extra) {
        loginLog(userId, isRegister, extra, false);
    }

    /** A sign-in (or, with isRegister, a sign-up) of userId; inGame tells the game's own calls apart. */
    public static void loginLog(String userId, boolean isRegister, String extra, boolean inGame) {
        // The account is set before the event so that the event is tied to userId; payLog does not
        // set it and sends userId as a parameter instead.
        TDGAAccount.setAccount(userId);
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("extra", extra);
        params.put("inGame", inGame);
        // The event is "register" when isRegister is set and "login" otherwise, both with the same
        // two parameters.
        TalkingDataGA.onEvent(isRegister ? "register" : "login", params);
    }

    public static void payLog(String userId, int amount, String productName, String productId, String extra) {
        payLog(userId, amount, productName, productId, extra, false);
    }

    public static void payLog(String userId, int amount, String productName, String productId, String extra,
            boolean inGame) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("userId", userId);
        params.put("amount", amount);
        params.put("productName", productName);
        params.put("productId", productId);
        params.put("extra", extra);
        params.put("inGame", inGame);
        TalkingDataGA.onEvent("pay", params);
    }

    public static void onResume(Activity activity) {
        TalkingDataGA.onResume(activity);
    }

    public static void onPause(Activity activity) {
        TalkingDataGA.onPause(activity);
    }
}
