// Stand-in for the Pangle (穿山甲) ads SDK, com.bytedance.sdk.openadsdk.TTAdSdk.
// Only the members our code calls. Every call is logged with Log.i("Pangle", ...).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class TTAdSdk {
    static final String TAG = "Pangle";

    private static final TTAdManager sManager = new TTAdManager();
    /** app id of the last successful init; null until then (read by TTAdNative). */
    static volatile String sAppId;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Initialises the SDK. The callback runs on the main thread: success when the config has an
     * app id, else fail.
     */
    public static void init(Context context, final TTAdConfig config, final InitCallback callback) {
        Log.i(TAG, "init appId=" + config.appId + " context=" + context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(config.appId)) {
                    Log.i(TAG, "init fail: empty app id");
                    callback.fail(4000, "app id is empty");
                    return;
                }
                sAppId = config.appId;
                Log.i(TAG, "init success appId=" + config.appId);
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        Log.i(TAG, "getAdManager");
        return sManager;
    }
}
