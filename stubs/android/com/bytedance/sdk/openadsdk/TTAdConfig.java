// Stand-in for the Pangle (穿山甲) ads SDK, com.bytedance.sdk.openadsdk.TTAdConfig.
// Only the builder setters our code calls. Every call is logged with Log.i("Pangle", ...).
package com.bytedance.sdk.openadsdk;

import android.util.Log;

public class TTAdConfig {
    final String appId;

    private TTAdConfig(Builder b) {
        appId = b.appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            Log.i(TTAdSdk.TAG, "TTAdConfig.appId " + appId);
            this.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            Log.i(TTAdSdk.TAG, "TTAdConfig.debug " + debug);
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            Log.i(TTAdSdk.TAG, "TTAdConfig.supportMultiProcess " + support);
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            Log.i(TTAdSdk.TAG, "TTAdConfig.directDownloadNetworkType " + java.util.Arrays.toString(types));
            return this;
        }

        public TTAdConfig build() {
            Log.i(TTAdSdk.TAG, "TTAdConfig.build");
            return new TTAdConfig(this);
        }
    }
}
