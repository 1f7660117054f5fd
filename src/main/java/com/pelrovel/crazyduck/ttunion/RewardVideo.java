/*
 * Keeps a first-in first-out cache of loaded reward videos, filled by one request at a time until
 * it holds _cachedCount. init stores the slot settings and starts load, and each successful load
 * calls load again, so init with a count of 2 gives two loads in a row. showAD takes the oldest
 * video off the queue, and closing that video calls load to refill the cache. Every load and
 * playback event is sent to Unity through calljs.
 */
package com.pelrovel.crazyduck.ttunion;

import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.pelrovel.crazyduck.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONObject;

/**
 * Pangle reward videos. Keeps up to _cachedCount loaded videos, loading one at a time; showAD shows
 * the oldest, and each close loads the next. _loading blocks overlapping requests.
 */
public class RewardVideo {
    private static int _width = 0;
    private static int _height = 0;
    /**
     * Upper bound on queued videos; a video being shown is already out of the queue, so it does
     * not count.
     */
    private static int _cachedCount = 1;
    private static String _codeId = "";
    private static String _userId = "";
    /**
     * True while a request is in flight; both the error callback and the success callback clear
     * it.
     */
    private static boolean _loading = false;
    private static Queue<TTRewardVideoAd> _ads = new LinkedList<>();

    /**
     * Calling init again replaces the settings but keeps any videos already queued.
     */
    public static void init(int width, int height, int cachedCount, String codeId, String userId) {
        _width = width;
        _height = height;
        _cachedCount = cachedCount;
        _codeId = codeId;
        _userId = userId;
        load();
    }

    static void load() {
        // Returns when a request is pending or the cache is full, so requests never overlap and
        // the queue never grows past _cachedCount.
        if (_loading || _ads.size() >= _cachedCount) {
            return;
        }
        _loading = true;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(_width, _height)
                .setUserID(_userId)
                .build();

        TTMain.getDefaultAdNative().loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // No retry follows an error; the next attempt comes from a later init or a video
                // close.
                _loading = false;
                calljs("onError", String.valueOf(code), message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                _loading = false;
                // The listener is bound before the video is queued, so its playback events reach
                // Unity.
                bindAdListener(ad);
                _ads.offer(ad);
                calljs("onLoaded");
                // Keeps loading the next video until the cache is full.
                load();
            }
        });
    }

    /**
     * Sends nothing when no video is loaded.
     */
    public static void showAD() {
        MainActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The video is removed when it is shown, not when it is closed; refilling waits
                // for onAdClose.
                TTRewardVideoAd ad = _ads.poll();
                if (ad != null) {
                    ad.showRewardVideoAd(MainActivity.app);
                }
            }
        });
    }

    private static void bindAdListener(TTRewardVideoAd ad) {
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                calljs("onShow");
            }

            @Override
            public void onAdVideoBarClick() {
                calljs("onVideoBarClick");
            }

            @Override
            public void onAdClose() {
                calljs("onClose");
                // Refills the slot that was freed when this video was shown.
                load();
            }

            @Override
            public void onVideoComplete() {
                calljs("onVideoComplete");
            }

            @Override
            public void onVideoError() {
                calljs("onVideoError");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                calljs("onRewardVerify", String.valueOf(rewardVerify), String.valueOf(rewardAmount), rewardName);
            }
        });
    }

    static void calljs(String func, String... params) {
        int paramNum = params.length;
        String paramStr = "";

        if (paramNum != 0) {
            for (int i = 0; i < paramNum; i++) {
                paramStr = paramStr + params[i] + ",";
            }

            // Drops the trailing comma, so ("true", "0", "") gives "true,0,", where the empty last
            // name leaves a comma at the end.
            paramStr = paramStr.substring(0, paramStr.length() - 1);
        }

        JSONObject jsonTemp = new JSONObject();
        try {
            // Type "4" tags events from the Pangle reward video.
            jsonTemp.put("type", "4");
            jsonTemp.put("func", func);
            jsonTemp.put("errCode", "0");
            jsonTemp.put("paramStr", paramStr);

            Log.d("calljs ", "bindData : bindData = " + paramStr);
            UnityPlayer.UnitySendMessage(MainActivity.goName, "OnAdCallBack", jsonTemp.toString());

        } catch (Exception e) {
        }
    }
}
