// Stand-in for the Pangle (穿山甲) ads SDK, com.bytedance.sdk.openadsdk.TTAdNative.
// Only the members our code calls. Every call is logged with Log.i("Pangle", ...).
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class TTAdNative {
    TTAdNative() {
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    /**
     * Loads a reward video asynchronously. The listener runs on the main thread: onError for an
     * empty code id or before a successful TTAdSdk.init, else onRewardVideoAdLoad then
     * onRewardVideoCached.
     */
    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        Log.i(TTAdSdk.TAG, "loadRewardVideoAd codeId=" + slot.codeId + " orientation=" + slot.orientation);
        final String appId = TTAdSdk.sAppId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appId == null) {
                    Log.i(TTAdSdk.TAG, "loadRewardVideoAd error: sdk not initialised");
                    listener.onError(4001, "sdk not initialised");
                    return;
                }
                if (TextUtils.isEmpty(slot.codeId)) {
                    Log.i(TTAdSdk.TAG, "loadRewardVideoAd error: empty code id");
                    listener.onError(4002, "code id is empty");
                    return;
                }
                TTRewardVideoAd ad = new TTRewardVideoAd(slot.codeId);
                Log.i(TTAdSdk.TAG, "onRewardVideoAdLoad codeId=" + slot.codeId);
                listener.onRewardVideoAdLoad(ad);
                Log.i(TTAdSdk.TAG, "onRewardVideoCached codeId=" + slot.codeId);
                listener.onRewardVideoCached();
            }
        });
    }
}
