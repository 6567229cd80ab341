// Stand-in for the Pangle (穿山甲) ads SDK, com.bytedance.sdk.openadsdk.TTRewardVideoAd.
// Only the members our code calls. Every call is logged with Log.i("Pangle", ...).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTRewardVideoAd {
    private static final String REWARD_EXTRA_KEY_ERROR_CODE = "reward_extra_key_error_code";
    private static final String REWARD_EXTRA_KEY_ERROR_MSG = "reward_extra_key_error_msg";
    private static final String REWARD_EXTRA_KEY_REWARD_NAME = "reward_extra_key_reward_name";
    private static final String REWARD_EXTRA_KEY_REWARD_AMOUNT = "reward_extra_key_reward_amount";
    private static final String REWARD_EXTRA_KEY_REWARD_PROPOSE = "reward_extra_key_reward_propose";

    private final String codeId;
    private RewardAdInteractionListener listener;
    private boolean shown;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        Log.i(TTAdSdk.TAG, "setRewardAdInteractionListener codeId=" + codeId);
        this.listener = listener;
    }

    /**
     * "Plays" the video: posts onAdShow, onVideoComplete, onRewardVerify, onRewardArrived and
     * onAdClose, in that order, on the main thread. An ad plays once; later calls do nothing.
     */
    public void showRewardVideoAd(Activity activity) {
        if (shown) {
            Log.i(TTAdSdk.TAG, "showRewardVideoAd ignored: already shown, codeId=" + codeId);
            return;
        }
        shown = true;
        Log.i(TTAdSdk.TAG, "showRewardVideoAd codeId=" + codeId + " activity=" + activity);
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TTAdSdk.TAG, "onAdShow codeId=" + codeId);
                l.onAdShow();
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TTAdSdk.TAG, "onVideoComplete codeId=" + codeId);
                l.onVideoComplete();
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TTAdSdk.TAG, "onRewardVerify codeId=" + codeId);
                l.onRewardVerify(true, 1, "gift");
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                Bundle extra = new Bundle();
                extra.putInt(REWARD_EXTRA_KEY_ERROR_CODE, 0);
                extra.putString(REWARD_EXTRA_KEY_ERROR_MSG, "");
                extra.putString(REWARD_EXTRA_KEY_REWARD_NAME, "gift");
                extra.putInt(REWARD_EXTRA_KEY_REWARD_AMOUNT, 1);
                extra.putFloat(REWARD_EXTRA_KEY_REWARD_PROPOSE, 1.0f);
                Log.i(TTAdSdk.TAG, "onRewardArrived codeId=" + codeId);
                l.onRewardArrived(true, 0, extra);
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TTAdSdk.TAG, "onAdClose codeId=" + codeId);
                l.onAdClose();
            }
        });
    }
}
