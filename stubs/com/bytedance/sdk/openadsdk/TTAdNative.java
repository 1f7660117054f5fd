package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import adstandin.AdStandIn;

/**
 * Stand-in for the Pangle SDK's ad loader. No network: each load answers on the main thread; an
 * empty code id answers onError, otherwise the ads asked for, titled "codeId #index".
 */
public class TTAdNative {
    /** Pangle's placeholder colour. */
    static final int COLOR = Color.rgb(30, 110, 230);

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    private static void answer(AdSlot slot, BiConsumer<Integer, String> error, Runnable loaded) {
        AdStandIn.post(() -> {
            if (slot.codeId == null || slot.codeId.isEmpty()) {
                error.accept(40006, "invalid code id: empty");
            } else {
                loaded.run();
            }
        });
    }

    private List<TTNativeExpressAd> expressAds(AdSlot slot) {
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < slot.adCount; i++) {
            ads.add(new TTNativeExpressAd(context, slot, i));
        }
        return ads;
    }

    /**
     * The timeout argument is ignored, so onTimeout never fires here, unlike the Pangle SDK, which
     * calls onTimeout when the splash load takes longer than the given milliseconds.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        answer(slot, listener::onError, () -> listener.onSplashAdLoad(new TTSplashAd(context, slot)));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, listener::onError, () -> listener.onNativeExpressAdLoad(expressAds(slot)));
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, listener::onError, () -> listener.onNativeExpressAdLoad(expressAds(slot)));
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        answer(slot, listener::onError, () -> {
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(new TTFeedAd(context, slot, i));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer(slot, listener::onError, () -> listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot)));
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }
}
