package com.kwad.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.video.VideoPlayConfig;

import java.util.Collections;

import adstandin.AdStandIn;

/**
 * Stand-in for the Kuaishou ad SDK's entry point: init makes the ad manager, whose reward video
 * loads answer on the main thread with one orange placeholder ad, or onError for a position id of
 * 0 or less. No network.
 */
public class KsAdSDK {
    private static IAdRequestManager manager;

    public static void init(Context context, SdkConfig config) {
        manager = (scene, listener) -> AdStandIn.post(() -> {
            if (scene.posId <= 0) {
                listener.onError(40003, "invalid posId " + scene.posId);
            } else {
                listener.onRewardVideoAdLoad(Collections.singletonList(new RewardAd("Kuaishou " + scene.posId + " #0")));
            }
        });
    }

    public static IAdRequestManager getAdManager() {
        return manager;
    }

    private static final class RewardAd implements KsRewardVideoAd {
        private final String title;
        private boolean shown;
        private RewardAdInteractionListener listener;

        RewardAd(String title) {
            this.title = title;
        }

        @Override
        public boolean isAdEnable() {
            return !shown;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity, VideoPlayConfig config) {
            shown = true;
            View view = AdStandIn.view(activity, title, Color.rgb(255, 136, 0), -1, -1);
            view.setOnClickListener(v -> listener.onAdClicked());
            AdStandIn.dialog(activity, view, () -> listener.onPageDismiss());
            // Start, end and reward are reported together on the next main-loop turn with no video
            // played, and the config is ignored, unlike the Kuaishou SDK, which reports them as
            // its video actually plays.
            AdStandIn.post(() -> {
                listener.onVideoPlayStart();
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
            });
        }
    }
}
