// Stand-in for the Pangle (穿山甲) ads SDK, com.bytedance.sdk.openadsdk.TTAdConfig.
// Only the builder setters our code calls. Every call is logged with Log.i("Pangle", ...).
package com.bytedance.sdk.openadsdk;

import android.util.Log;

public class TTAdConfig {
    final String appId;
    final boolean debug;
    final boolean supportMultiProcess;
    final int[] directDownloadNetworkType;

    private TTAdConfig(Builder b) {
        appId = b.appId;
        debug = b.debug;
        supportMultiProcess = b.supportMultiProcess;
        directDownloadNetworkType = b.directDownloadNetworkType;
    }

    public static class Builder {
        private String appId;
        private boolean debug;
        private boolean supportMultiProcess;
        private int[] directDownloadNetworkType;

        public Builder appId(String appId) {
            Log.i(TTAdSdk.TAG, "TTAdConfig.appId " + appId);
            this.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            Log.i(TTAdSdk.TAG, "TTAdConfig.debug " + debug);
            this.debug = debug;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            Log.i(TTAdSdk.TAG, "TTAdConfig.supportMultiProcess " + support);
            this.supportMultiProcess = support;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            Log.i(TTAdSdk.TAG, "TTAdConfig.directDownloadNetworkType " + java.util.Arrays.toString(types));
            this.directDownloadNetworkType = types;
            return this;
        }

        public TTAdConfig build() {
            Log.i(TTAdSdk.TAG, "TTAdConfig.build");
            return new TTAdConfig(this);
        }
    }
}
