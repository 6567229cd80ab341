/*
 * Forwards channel and game id lookups to PubUtils, which reads manifest meta-data and returns ""
 * when a key is absent.
 */
package com.sdk.utils;

import android.content.Context;

/**
 * 渠道和游戏配置（与 PubUtils 读同一份 manifest meta-data）
 */
public class FileHelper {

    public static String getAppId(Context context) {
        return PubUtils.getAppID(context);
    }

    public static String getGameId(Context context) {
        return PubUtils.getGameID(context);
    }
}
