package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import adstandin.AdStandIn;

/**
 * Stand-in for the Pangle SDK's reward video: shows its placeholder in a dialog; once shown it
 * reports its show, completion and reward; a click reports the bar click; closing reports onAdClose.
 */
public class TTRewardVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        View view = AdStandIn.view(activity, slot.title(0), TTAdNative.COLOR, slot.imageWidth, slot.imageHeight);
        view.setOnClickListener(v -> listener.onAdVideoBarClick());
        AdStandIn.onFirstAttach(view, () -> {
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(true, 0, "");
        });
        AdStandIn.dialog(activity, view, () -> listener.onAdClose());
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }
}
