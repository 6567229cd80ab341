package com.ixlalia.base;

import android.util.Log;

public class WtLog {
    /**
     * Master switch: e() writes nothing while it is false.
     */
    public static boolean mIsLog = false;

    public static void e(String tag, String msg, Exception e) {
        if (mIsLog) Log.e(tag, msg, e);
    }
}
