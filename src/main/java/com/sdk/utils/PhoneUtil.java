/*
 * Reads and writes string values in the private "xo_login" preferences file, and reads the app's
 * versionCode.
 */
package com.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * 本地存储与包信息。与 LoginUitls 共用 "xo_login" 文件。
 */
public class PhoneUtil {

    private static final String SP_NAME = "xo_login";

    public static String getStringValue(Context context, String key, String def) {
        SharedPreferences sf = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sf.getString(key, def);
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences sf = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // commit() writes synchronously on the calling thread, so the value is on disk when
        // setString returns.
        sf.edit().putString(key, value).commit();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for an unknown version, so getVserionCode then reports "0".
            return 0;
        }
    }
}
