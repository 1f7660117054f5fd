package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import adstandin.AdStandIn;

/**
 * Stand-in for the Pangle SDK's splash ad: a placeholder; once attached it reports its show and
 * counts down 3 s on the main looper, then reports its time over; a click reports onAdClicked.
 */
public class TTSplashAd {
    private final View view;
    private AdInteractionListener listener;

    TTSplashAd(Context context, AdSlot slot) {
        view = AdStandIn.view(context, slot.title(0), TTAdNative.COLOR, slot.imageWidth, slot.imageHeight);
        view.setOnClickListener(v -> listener.onAdClicked(v, TTNativeExpressAd.TYPE));
        // Attached as soon as it is added, before the caller sets its listener: report afterwards.
        AdStandIn.onFirstAttach(view, () -> AdStandIn.post(() -> {
            listener.onAdShow(view, TTNativeExpressAd.TYPE);
            AdStandIn.postDelayed(() -> listener.onAdTimeOver(), 3000);
        }));
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
