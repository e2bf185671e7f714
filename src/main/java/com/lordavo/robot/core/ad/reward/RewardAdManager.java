package com.lordavo.robot.core.ad.reward;

import android.content.Context;

import cc.fenvatec.ads.AdCallback;
import cc.fenvatec.ads.AdServiceHolder;

/**
 * Reward video without an outcome for the caller.
 */
public class RewardAdManager {

    /**
     * CsjAdService calls the callback without a null check, so an empty one is passed.
     */
    public static void showRewardAd(Context context) {
        // Both the error and the close are ignored, so the caller never learns whether a reward
        // was earned.
        AdServiceHolder.getInstance().showRewardVideo(context, new AdCallback() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onAdClose() {
            }
        });
    }
}
