// Stand-in for the Pangle (穿山甲) ads SDK, com.bytedance.sdk.openadsdk.TTAdManager.
// Only the members our code calls. Every call is logged with Log.i("Pangle", ...).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        Log.i(TTAdSdk.TAG, "createAdNative " + context);
        return new TTAdNative();
    }
}
