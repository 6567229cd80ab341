package com.lorvotra.yscsj.callback;

import android.os.Bundle;

/**
 * Reward-video events for the game, delivered on the main thread. T is the loaded ad, E the error.
 */
public interface RewardSimpleListener<T, E> {

    void onAdLoad(T ad);

    void onAdError(E error);

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

    /**
     * extraInfo carries the keys reward_extra_key_error_code (int), reward_extra_key_error_msg,
     * reward_extra_key_reward_name (String), reward_extra_key_reward_amount (int) and
     * reward_extra_key_reward_propose (float).
     */
    void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

    void onAdClose();

    void onVideoComplete();

    void onSkippedVideo();

    void onAdVideoBarClick();
}
