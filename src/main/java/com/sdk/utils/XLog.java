/*
 * Writes verbose logs under one tag, but only while the static debug switch is on; String.valueOf
 * prints a null message as "null".
 */
package com.sdk.utils;

import android.util.Log;

/**
 * SDK 调试日志，setDebug(true) 后才输出
 */
public class XLog {

    private static final String TAG = "xosdk";
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void v(String msg) {
        if (debug) {
            Log.v(TAG, String.valueOf(msg));
        }
    }
}
