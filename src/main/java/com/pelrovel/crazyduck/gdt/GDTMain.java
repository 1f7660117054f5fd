/*
 * Static entry points that hand ad calls to this package's banner, interstitial, feed and reward
 * video classes. NativeExpressFeed.init reads the appId set here, so init has to run first.
 */
package com.pelrovel.crazyduck.gdt;

public class GDTMain {

    public static String appId = "";

    /**
     * Empty until initRewardVideo runs, so showRewardVideo does nothing before then.
     */
    private static RewardVideoClass[] _rewardVideos = new RewardVideoClass[0];

    public static void init(String appId)
    {
        GDTMain.appId = appId;
    }

    public static void initRewardVideo(String codeId1, String codeId2, String codeId3)
    {
        // The three code ids get slots 0, 1 and 2, replacing any earlier set.
        _rewardVideos = new RewardVideoClass[]{
                new RewardVideoClass(codeId1, 0),
                new RewardVideoClass(codeId2, 1),
                new RewardVideoClass(codeId3, 2)};
    }

    public static void showRewardVideo()
    {
        // Tries the slots in order and shows only the first one whose ad is both loaded and
        // cached; if no slot qualifies, nothing is shown.
        for (RewardVideoClass rewardVideo : _rewardVideos) {
            if (rewardVideo.adLoaded && rewardVideo.videoCached) {
                rewardVideo.ShowAd();
                return;
            }
        }
    }

    public static void initBannerExpress(String codeId)
    {
        UnifiedBannerExpress.init(codeId);
    }

    public static void reqNextBanner()
    {
        UnifiedBannerExpress.load();
    }

    public static void showBanner(float left, float top)
    {
        UnifiedBannerExpress.showAdView(left, top);
    }

    public static void hideBannerExpress()
    {
        UnifiedBannerExpress.removeAdView();
    }

    public static void initInteractionExpress(String codeId)
    {
        UnifiedInterstitialExpress.init(codeId);
    }

    public static void showInteractionExpress()
    {
        UnifiedInterstitialExpress.show();
    }

    public static void reLoadInteractionExpress()
    {
        UnifiedInterstitialExpress.loadAd();
    }

    public static void initFeed(String codeId, int reqAdCount)
    {
        NativeExpressFeed.init(codeId, reqAdCount);
    }

    public static void showFeed(float left, float top)
    {
        NativeExpressFeed.showAd(left, top);
    }

    public static void hideFeed()
    {
        NativeExpressFeed.removeAd();
    }

    public static void loadFeed()
    {
        NativeExpressFeed.load();
    }
}
