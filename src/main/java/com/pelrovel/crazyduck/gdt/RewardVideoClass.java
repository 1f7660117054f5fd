/*
 * Wraps one rewarded-video ad slot and relays its lifecycle to the Unity game through
 * UnitySendMessage. The constructor starts a load at once. The SDK listener then sets the adLoaded
 * and videoCached flags that ShowAd checks, and finishing a video starts the next load so the same
 * instance can be shown again. calljs turns each callback into a JSON message, and the ones tied
 * to one instance carry _idx so the game can tell several instances apart.
 */
package com.pelrovel.crazyduck.gdt;

import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.pelrovel.crazyduck.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class RewardVideoClass {
    private static String TAG = "RewardVideoClass";
    private String _posId = "";
    public RewardVideoAD rewardVideoAD;
    /**
     * Index sent back with onShow, onRewardVerify and onClose; it is not passed to the SDK.
     */
    public int _idx = 0;

    public RewardVideoClass(String posId, int idx) {
        _idx = idx;
        _posId = posId;
        LoadRewardVideo();
        Log.i(TAG, "RewardVideoClass" + _idx);
    }

    public boolean adLoaded;
    public boolean videoCached;

    /**
     * Shows only when both flags are set; a call before loading finishes, or after ReloadVideo
     * cleared them, does nothing and sends no message.
     */
    public void ShowAd() {
        if (adLoaded && videoCached) {
            rewardVideoAD.showAD();
        }
    }

    public void LoadRewardVideo() {
        rewardVideoAD = new RewardVideoAD(MainActivity.app, GDTMain.appId, _posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // Both flags are set here, so ShowAd works after onADLoad even if onVideoCached
                // never arrives.
                adLoaded = true;
                videoCached = true;
                Log.i(TAG, "onADLoad" + _idx);
                calljs("onLoaded");
            }

            @Override
            public void onVideoCached() {
                videoCached = true;
                Log.i(TAG, "onVideoCached");
            }

            @Override
            public void onADShow() {
                Log.i(TAG, "onADShow" + _idx);
                calljs("onShow", String.valueOf(_idx));
            }

            @Override
            public void onADExpose() {
                Log.i(TAG, "onADExpose");
            }

            @Override
            public void onReward() {
                calljs("onRewardVerify", String.valueOf(_idx));
            }

            @Override
            public void onADClick() {
                calljs("onVideoBarClick");
            }

            @Override
            public void onVideoComplete() {
                // Reloading right after completion clears both flags first, so ShowAd stays
                // blocked until the next onADLoad.
                ReloadVideo();
                calljs("onVideoComplete");
            }

            @Override
            public void onADClose() {
                calljs("onClose", String.valueOf(_idx));
            }

            @Override
            public void onError(AdError adError) {
                Log.i(TAG, adError.getErrorMsg());
                calljs("onVideoError", adError.getErrorMsg());
            }
        });

        rewardVideoAD.loadAD();
    }

    public void ReloadVideo() {
        adLoaded = false;
        videoCached = false;
        rewardVideoAD.loadAD();
    }

    /**
     * Joins params with commas: ("3") gives "3", ("12","msg") gives "12,msg", and no params gives
     * an empty paramStr. Any exception while building or sending is swallowed, and then nothing
     * reaches Unity.
     */
    static private void calljs(String func, String... params) {
        int paramNum = params.length;
        String paramStr = "";

        if (paramNum != 0)
        {
            for (int i = 0; i < paramNum; i++)
            {
                paramStr = paramStr + params[i] + ",";
            }

            paramStr = paramStr.substring(0, paramStr.length() - 1);//去除最后的","
        }

        JSONObject jsonTemp = new JSONObject();
        try {
            jsonTemp.put("type", "8");
            jsonTemp.put("func", func);
            jsonTemp.put("errCode", "0");
            jsonTemp.put("paramStr", paramStr);

            Log.d("calljs ", "bindData : bindData = " + paramStr);
            UnityPlayer.UnitySendMessage(MainActivity.goName, "OnAdCallBack", jsonTemp.toString());

        } catch (Exception e) {
        }
    }
}
