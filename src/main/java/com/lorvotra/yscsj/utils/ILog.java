package com.lorvotra.yscsj.utils;

import android.util.Log;

import com.lorvotra.yscsj.ADCsjConfig;

public class ILog {
    private static final String TAG = "yscsj";

    /**
     * Logs only while ADCsjConfig.openDebug(true) is in force.
     */
    public static void d(String msg) {
        if (ADCsjConfig.isDebug()) {
            Log.d(TAG, msg);
        }
    }
}
