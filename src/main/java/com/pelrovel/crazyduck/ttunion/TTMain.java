/*
 * Static entry points that start the ad SDK and pass each ad action to Feed, InteractionExpress,
 * RewardVideo, BannerExpress or TTSplash. init must run first: it sets activity, which savePref
 * and showSplash use, and creates the default TTAdNative returned by getDefaultAdNative, which is
 * null before then. The app id and splash code id come from default SharedPreferences, with the
 * default fields as fallbacks. Color arguments are strings turned into ints by Color.parseColor.
 */
package com.pelrovel.crazyduck.ttunion;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.pelrovel.crazyduck.MainActivity;

public class TTMain {


    public static Activity activity = null;

    private static TTAdNative _defaultAdNative = null;

    /**
     * Set by setSplashAdReward and cleared by the first read through isSplashAdRewardValid.
     */
    private static boolean _splashAdRewardValid = false;

    private static String defaultAppId = "";

    private static String defaultSplashCodeId = "";

    public static void init(){
        activity = MainActivity.app;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        String appId = pref.getString("", defaultAppId);
        Log.i("", "appId = " + appId);
        // The SDK is set up with the application context, while the ad loader is created with the
        // activity.
        TTAdManagerHolder.init(activity.getApplicationContext(), appId);
        _defaultAdNative = TTAdManagerHolder.get().createAdNative(activity);
    }

    public static void savePref(String appId, String splashCodeId)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("", appId);
        editor.putString("", splashCodeId);
        // commit writes synchronously; its success result is not checked.
        editor.commit();
    }

    public static void showSplash(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        String splashCodeId = pref.getString("", defaultSplashCodeId);
        TTSplash.loadSplashAd(context, splashCodeId);
    }

    public static void initRewardVideo(int width, int height, int cachedCount, String codeId, String userId)
    {
        RewardVideo.init(width, height, cachedCount, codeId, userId);
    }

    public static void showRewardVideo()
    {
        RewardVideo.showAD();
    }

    public static void initBannerExpress(String codeId, int reqAdCount, int acceptWidth, int acceptHeight)
    {
        BannerExpress.init(codeId, reqAdCount, acceptWidth, acceptHeight);
    }

    public static void reqNextBanner(float width, float height)
    {
        BannerExpress.reqNextAd(width, height);
    }

    public static void showBanner(float left, float top)
    {
        BannerExpress.showAdView(left, top);
    }

    public static void hideBannerExpress()
    {
        BannerExpress.removeAdView();
    }

    public static void initInteractionExpress(String codeId, float width, float height)
    {
        InteractionExpress.init(codeId, width, height);
    }

    public static void showInteractionExpress()
    {
        InteractionExpress.show();
    }

    public static void setSplashAdReward()
    {
        _splashAdRewardValid = true;
    }

    /**
     * Reads and clears the flag, so after one setSplashAdReward two calls return true, then false.
     */
    public static boolean isSplashAdRewardValid()
    {
        boolean rlt = _splashAdRewardValid;
        _splashAdRewardValid = false;
        return rlt;
    }

    public static void initFeed(String codeId, int reqAdCount)
    {
        Feed.init(codeId, reqAdCount);
    }

    public static void showFeed(float left, float top)
    {
        Feed.showAd(left, top);
    }

    public static void hideFeed()
    {
        Feed.removeAd();
    }



    public static void loadFeed()
    {
        Feed.load();
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException on anything it can't parse.
     */
    public static void setFeedTitle(int fontSize, String color)
    {
        Feed.setTitle(fontSize, Color.parseColor(color));
    }

    public static void setFeedTitleSize(int width, int height)
    {
        Feed.setTitleSize(width, height);
    }

    public static void setFeedDescription(int fontSize, String color)
    {
        Feed.setDescription(fontSize, Color.parseColor(color));
    }

    public static void setFeedDescriptionSize(int width, int height)
    {
        Feed.setDescriptionSize(width, height);
    }

    public static void setFeedCreativeBtnText(int textSize, String textColor)
    {
        Feed.setCreativeBtnText(textSize, Color.parseColor(textColor));
    }

    public static void setFeedCreativeBtnBackground(String background)
    {
        Feed.setCreativeBtnBackground(Color.parseColor(background));
    }

    public static void setFeedCreativeBtnSize(int width, int height)
    {
        Feed.setCreativeBtnSize(width, height);
    }

    public static void setFeedImageViewSize(int width, int height)
    {
        Feed.setImageViewSize(width, height);
    }

    public static TTAdNative getDefaultAdNative()
    {
        return _defaultAdNative;
    }

    /**
     * Each call creates a new TTAdNative bound to the given activity, unlike the one cached by
     * init.
     */
    public static TTAdNative getAdNative(Activity targetActivity)
    {
        return TTAdManagerHolder.get().createAdNative(targetActivity);
    }
}
