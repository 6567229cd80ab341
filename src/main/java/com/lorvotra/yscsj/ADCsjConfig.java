/*
 * Initialises the Pangle ad SDK and records the success in ADManager's static fields, so a later
 * call with the same app id skips the SDK. It also holds the debug flag that ILog checks before
 * logging.
 */
package com.lorvotra.yscsj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lorvotra.yscsj.utils.ILog;

public class ADCsjConfig {

    /**
     * Also passed into the SDK config, but only when initCsj builds it. A change after init
     * affects ILog and any later init, not the SDK already running.
     */
    private static volatile boolean debug = false;

    public interface InitListener {
        void success();

        void fail(String msg);
    }

    /**
     * Initialises Pangle for appId. Already initialised with the same app id: success() at once,
     * on the calling thread. Otherwise the SDK's answer comes back on the main thread.
     */
    public static void initCsj(Context context, final String appId, final InitListener listener) {
        // A null appId never takes this shortcut. A different app id goes through a full init
        // again.
        if (ADManager.hasCSJInit && appId != null && appId.equals(ADManager.lastCSJAID)) {
            ILog.d("csj already init " + appId);
            listener.success();
            return;
        }
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .debug(debug)
                .supportMultiProcess(ADManager.csj_supportMultiProcess)
                .directDownloadNetworkType(ADManager.csj_directDownloadNetworkType)
                .build();
        TTAdSdk.init(context, config, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                // State is recorded only on success, so after a failure the next call runs the SDK
                // init again instead of answering success.
                ADManager.hasCSJInit = true;
                ADManager.lastCSJAID = appId;
                ADManager.appID = appId;
                listener.success();
            }

            @Override
            public void fail(int code, String msg) {
                // The code and message are joined with a colon. For example, code 2 with message
                // "x" reaches the listener as "2:x".
                listener.fail(code + ":" + msg);
            }
        });
    }

    public static void openDebug(boolean open) {
        debug = open;
    }

    public static boolean isDebug() {
        return debug;
    }
}
