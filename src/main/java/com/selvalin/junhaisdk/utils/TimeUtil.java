package com.selvalin.junhaisdk.utils;

public class TimeUtil {
    /** Unix time in seconds. */
    public static long unixTime() {
        // Integer division drops the milliseconds, e.g. 1,700,000,001,999 ms becomes
        // 1,700,000,001.
        return System.currentTimeMillis() / 1000;
    }
}
