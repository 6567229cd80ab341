/*
 * Loads Pangle reward videos, keeps at most one loaded ad, plays it once and passes its events on
 * to the game's listener. Each public entry point runs on the main thread: it runs inline when
 * called there and is posted otherwise. load stores the activity and listener in shared fields and
 * puts the arriving ad in mAd. show takes that ad out of mAd, clears the field and wires up event
 * forwarding. The fields are overwritten by every load, so show always uses the activity and
 * listener of the latest load.
 */
package com.lorvotra.yscsj.control;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lorvotra.yscsj.callback.RewardSimpleListener;
import com.lorvotra.yscsj.utils.ILog;

/**
 * Loads and shows Pangle reward videos. All state lives on the main thread, and every listener
 * call arrives there.
 */
public class CSJRewardVideoManager {

    /**
     * Activity of the latest load, used to show the ad. Its null value after release is also the
     * signal for a late-arriving ad to be dropped.
     */
    private Activity mActivity;
    /**
     * Listener of the latest load. Load errors still go to the listener captured by their own
     * load.
     */
    private RewardSimpleListener<TTRewardVideoAd, String> mListener;
    /**
     * Holds an ad between its arrival and its showing. show or release sets it back to null.
     */
    private TTRewardVideoAd mAd;

    /**
     * Loads an ad for codeId; l.onAdLoad(ad) when it is ready (then showAd plays it), or
     * l.onAdError("code:msg").
     */
    public void preRewardVideo(final Activity activity, final String codeId,
                               final RewardSimpleListener<TTRewardVideoAd, String> l, final int orientation) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // false only stores the ad and reports onAdLoad. Playing it is left to a later
                // showAd call.
                load(activity, codeId, orientation, l, false);
            }
        });
    }

    /**
     * Loads an ad as preRewardVideo does and plays it as soon as it is loaded.
     */
    public void preAndShowRewardAd(final Activity activity, final String codeId, final int orientation,
                                   final RewardSimpleListener<TTRewardVideoAd, String> l) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // true makes the load callback call show right after onAdLoad, unless the listener
                // has already played the ad.
                load(activity, codeId, orientation, l, true);
            }
        });
    }

    /**
     * Plays the loaded ad once; with none loaded the listener gets onAdError("no ad").
     */
    public void showAd() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                show();
            }
        });
    }

    /**
     * Does not cancel a load in progress. When that ad arrives, the null mActivity makes the
     * callback drop it.
     */
    public void release() {
        mAd = null;
        mListener = null;
        mActivity = null;
    }

    private void load(Activity activity, String codeId, int orientation,
                      final RewardSimpleListener<TTRewardVideoAd, String> l, final boolean showWhenLoaded) {
        // Overlapping loads share these fields, so the later one's activity and listener win for
        // any ad shown afterwards.
        mActivity = activity;
        mListener = l;
        ILog.d("csj load reward video " + codeId);
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(orientation)
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                ILog.d("csj load error " + code + ":" + message);
                // Reported to the listener given to this load, in the same "code:message" form as
                // ADCsjConfig's init failure.
                l.onAdError(code + ":" + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // release sets mActivity to null, so an ad arriving afterwards is neither stored
                // nor reported.
                if (mActivity == null) {
                    // released while loading
                    ILog.d("csj ad loaded after release, dropped");
                    return;
                }
                ILog.d("csj ad loaded");
                mAd = ad;
                l.onAdLoad(ad);
                // the listener may already have shown it from onAdLoad
                if (showWhenLoaded && mAd == ad) {
                    // Reached only if mAd is still this ad. Suppose the listener called showAd
                    // inside onAdLoad: runOnMain runs show inline on the main thread, and show
                    // clears mAd. The check then fails, and a second show that would report "no
                    // ad" is skipped.
                    show();
                }
            }

            @Override
            public void onRewardVideoCached() {
                ILog.d("csj ad cached");
            }
        });
    }

    private void show() {
        // Kept in a local so the forwarded events still reach this listener even if release later
        // clears mListener.
        final RewardSimpleListener<TTRewardVideoAd, String> l = mListener;
        TTRewardVideoAd ad = mAd;
        if (ad == null) {
            ILog.d("csj show: no ad");
            if (l != null) {
                // After release the listener is null, so the missing ad is not reported to anyone.
                l.onAdError("no ad");
            }
            return;
        }
        // an ad plays only once
        mAd = null;
        // mAd was cleared just before this call, so a second showAd for the same ad finds nothing
        // and reports "no ad" instead of playing the ad again.
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                ILog.d("csj onAdShow");
            }

            @Override
            public void onAdVideoBarClick() {
                l.onAdVideoBarClick();
            }

            @Override
            public void onAdClose() {
                l.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                l.onVideoComplete();
            }

            @Override
            public void onVideoError() {
                // A playback failure reaches the game through onAdError, the same callback a
                // failed load uses, as the text "video error".
                l.onAdError("video error");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                l.onRewardVerify(rewardVerify, rewardAmount, rewardName);
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                l.onRewardArrived(isRewardValid, rewardType, extraInfo);
            }

            @Override
            public void onSkippedVideo() {
                l.onSkippedVideo();
            }
        });
        // Shown on the activity of the latest load, which may be a different activity from the one
        // that loaded this ad.
        ad.showRewardVideoAd(mActivity);
    }

    private static void runOnMain(Runnable r) {
        // Already on the main thread, the task runs before the caller returns, which is what the
        // mAd check after onAdLoad relies on. From any other thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
