/*
 * Reads the app's own manifest meta-data and a few device and network facts, each through a static
 * getter that needs no setup. All manifest reads go through metaData, which finds the process's
 * current application and turns a missing entry, an absent meta-data bundle or a failed package
 * lookup into "", so it never returns null. The device getters likewise fall back to "" on a null
 * value, a missing permission or a network error.
 */
package com.selvalin.junhaisdk;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The app's Junhai settings, read from the manifest's meta-data (JUNHAI_APP_ID, JUNHAI_CHANNEL,
 * JUNHAI_SIGN, JUNHAI_SIGN_UP_SIGN, JUNHAI_STATISTICS), and the device facts sent with requests.
 */
public class SdkInfo {
    private static final String TAG = "JUNHAI_SDK_INFO";

    /**
     * The process's Application, so callers need not pass a Context.
     */
    private static Context context() {
        return ActivityThread.currentApplication();
    }

    /** The manifest's meta-data of that name, or "" when there is none. */
    public static String metaData(String name) {
        try {
            Context context = context();
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // Non-string values, such as a number or boolean written in the manifest, come back
            // through String.valueOf, so a manifest value true yields "true".
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no meta-data " + name);
            return "";
        }
    }

    public static String getJHAppId() {
        return metaData("JUNHAI_APP_ID");
    }

    public static String getChannelId() {
        return metaData("JUNHAI_CHANNEL");
    }

    /** Key signed into pay requests. */
    public static String getJHSign() {
        return metaData("JUNHAI_SIGN");
    }

    /** Key signed into account requests (sign-up, SMS code, password). */
    public static String getJHSignUpSign() {
        return metaData("JUNHAI_SIGN_UP_SIGN");
    }

    public static boolean isStatisticsEnable() {
        // parseBoolean accepts "true" in any letter case; a missing entry gives "" and so false.
        return Boolean.parseBoolean(metaData("JUNHAI_STATISTICS"));
    }

    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getDeviceID() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getLocalIpAddress() {
        try {
            // The first non-loopback IPv4 address in enumeration order wins, and IPv6 addresses
            // are skipped. A null enumeration makes Collections.list throw, which the catch below
            // turns into "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getLocalIpAddress: " + e.getMessage());
        }
        return "";
    }

    public static int getAndroidSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
}
