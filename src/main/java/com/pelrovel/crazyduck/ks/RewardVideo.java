/*
 * Loads one reward video ad for a position id and keeps it in static state, shows it with an
 * interaction listener, and reports each stage to a Unity game object as a JSON message. A load
 * stores the first returned ad and sends onLoaded. A show only runs when that ad is stored and
 * enabled. Closing the ad page sends onClose and immediately requests a new ad for the saved
 * position id.
 */
package com.pelrovel.crazyduck.ks;

import android.util.Log;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.protocol.model.AdScene;
import com.kwad.sdk.video.VideoPlayConfig;
import com.pelrovel.crazyduck.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONObject;

public class RewardVideo {

    /**
     * Set by a successful load and cleared at the start of each request, so a show between a
     * request and its load does nothing.
     */
    private static KsRewardVideoAd mRewardVideoAd;
    /**
     * Saved so the close handler can reload the same position.
     */
    private static long posId;

    public static void requestRewardAd(long _posId) {
        mRewardVideoAd = null;
        posId = _posId;
        AdScene scene = new AdScene(_posId);
        KsAdSDK.getAdManager().loadRewardVideoAd(scene, new IAdRequestManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                // A null or empty list leaves mRewardVideoAd null and sends no message.
                if (list != null && list.size() > 0) {
                    mRewardVideoAd = list.get(0);
                    calljs("onLoaded");
                }
            }

        });
    }

    /**
     * 展示广告
     */
    public static void showAD() {
        showRewardVideoAd(null);
    }

    public void showLandscape() {
        VideoPlayConfig videoPlayConfig = new VideoPlayConfig.Builder()
                .showLandscape(true) //是否横屏播放
                .build();
        showRewardVideoAd(videoPlayConfig);
    }

    private static void showRewardVideoAd(VideoPlayConfig videoPlayConfig) {
        if (mRewardVideoAd != null && mRewardVideoAd.isAdEnable()) {
            mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    calljs("onVideoBarClick");//点击
                }

                @Override
                public void onPageDismiss() {
                    calljs("onClose");//关闭
                    requestRewardAd(posId);
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    
                }

                @Override
                public void onVideoPlayEnd() {
                    calljs("onVideoComplete");//视频播放完成
                }

                @Override
                public void onVideoPlayStart() {
                    calljs("onShow");//播放开始，开始曝光
                }

                @Override
                public void onRewardVerify() {
                    calljs("onRewardVerify");//激励下发
                }
            });
            mRewardVideoAd.showRewardVideoAd(MainActivity.app, videoPlayConfig);
        }
    }




    /**
     * Sends to the Unity object's OnAdCallBack method a JSON string with type "20", the event
     * name, errCode "0" and the extra args joined by commas; args a and b give paramStr "a,b", and
     * no args give an empty string.
     */
    private static void calljs(String func, String... args) {
        int len = args.length;
        JSONObject json = new JSONObject();
        try {
            json.put("type", "20");
            json.put("func", func);
            json.put("errCode", "0");
            String paramstr = "";
            if (len != 0) {
                for (int i = 0; i < len; i++) {
                    paramstr += args[i] + ",";
                }
                // Drops the trailing comma the loop adds after the last arg.
                paramstr = paramstr.substring(0, paramstr.length() - 1);
            }
            json.put("paramStr", paramstr);
            Log.d("calljs ", "bindData : bindData = " + paramstr);
            UnityPlayer.UnitySendMessage(MainActivity.goName, "OnAdCallBack", json.toString());
        } catch (Exception e) {
        }
    }
}
