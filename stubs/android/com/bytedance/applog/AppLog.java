// Stand-in for the ByteDance AppLog SDK, com.bytedance.applog.AppLog.
// Only the members our code calls. Every call is logged with Log.i("AppLog", ...), and through the
// configured ILogger too once init has been given one.
package com.bytedance.applog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    static final String TAG = "AppLog";

    private static boolean sEncryptAndCompress;
    private static InitConfig sConfig;

    public static void setEncryptAndCompress(boolean enable) {
        sEncryptAndCompress = enable;
        log("setEncryptAndCompress " + enable);
    }

    /** Starts reporting for the config's aid; a config without an aid is refused. */
    public static void init(Context context, InitConfig config) {
        if (TextUtils.isEmpty(config.aid)) {
            log("init refused: empty aid");
            return;
        }
        sConfig = config;
        log("init aid=" + config.aid + " channel=" + config.channel + " encryptAndCompress=" + sEncryptAndCompress
                + " context=" + context);
    }

    /** Reports an event (GameReportHelper's events come here); dropped before init. */
    public static void onEventV3(String event, JSONObject params) {
        if (sConfig == null) {
            log("onEventV3 " + event + " " + params + " dropped: not initialised");
            return;
        }
        log("onEventV3 " + event + " " + params + " aid=" + sConfig.aid + " channel=" + sConfig.channel);
    }

    private static void log(String msg) {
        Log.i(TAG, msg);
        if (sConfig != null && sConfig.logger != null) {
            sConfig.logger.log(msg, null);
        }
    }
}
