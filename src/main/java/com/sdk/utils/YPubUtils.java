/*
 * Gives the real-name and red-packet modules the helpers PubUtils offers by delegating each lookup
 * to it, and adds a fen-to-yuan formatter and a Toast that can be posted from any thread.
 */
package com.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.math.BigDecimal;

/**
 * 实名、红包模块的公共工具（配置与 PubUtils 相同）
 */
public class YPubUtils {

    public static int getIdentifier(Context context, String name, String type) {
        return PubUtils.getIdentifier(context, name, type);
    }

    public static boolean isEmpty(String str) {
        return PubUtils.isEmpty(str);
    }

    public static int parseInt(String str) {
        return PubUtils.parseInt(str);
    }

    public static String getAppID(Context context) {
        return PubUtils.getAppID(context);
    }

    public static String getGameID(Context context) {
        return PubUtils.getGameID(context);
    }

    public static String getVserionCode(Context context) {
        return PubUtils.getVserionCode(context);
    }

    /**
     * 分转元：200 -> "2"，150 -> "1.5"，1 -> "0.01"
     */
    public static String changeFen2Yuan(int fen) {
        // BigDecimal does the division without float rounding. For example 1000 becomes 10.00,
        // stripTrailingZeros turns that into 1E+1, and toPlainString prints "10" rather than the
        // exponent form.
        return BigDecimal.valueOf(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    /**
     * Toast，可在任意线程调用
     */
    public static void show(final Activity activity, final String msg) {
        // A null activity drops the message without showing anything.
        if (activity == null) {
            return;
        }
        // runOnUiThread runs the Toast at once on the main thread and otherwise posts it there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
