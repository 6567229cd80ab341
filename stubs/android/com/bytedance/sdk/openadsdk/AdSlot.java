// Stand-in for the Pangle (穿山甲) ads SDK, com.bytedance.sdk.openadsdk.AdSlot.
// Only the builder setters our code calls. Every call is logged with Log.i("Pangle", ...).
package com.bytedance.sdk.openadsdk;

import android.util.Log;

public class AdSlot {
    final String codeId;
    final int orientation;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        orientation = b.orientation;
    }

    public static class Builder {
        private String codeId;
        private int orientation;

        public Builder setCodeId(String codeId) {
            Log.i(TTAdSdk.TAG, "AdSlot.setCodeId " + codeId);
            this.codeId = codeId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            Log.i(TTAdSdk.TAG, "AdSlot.setOrientation " + orientation);
            this.orientation = orientation;
            return this;
        }

        public AdSlot build() {
            Log.i(TTAdSdk.TAG, "AdSlot.build");
            return new AdSlot(this);
        }
    }
}
