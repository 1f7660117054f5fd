/*
 * Manages one interstitial ad kept in static fields and shown as a popup over MainActivity. init
 * runs once, builds the ad with a listener and starts loading. The listener sets _bLoaded when an
 * ad or its video is ready, and starts a new load when the ad is closed. show consumes _bLoaded on
 * the UI thread, so each load allows one display, and calljs passes every event to Unity as JSON.
 */
package com.pelrovel.crazyduck.gdt;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.pelrovel.crazyduck.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class UnifiedInterstitialExpress {
    private static final String TAG = "UnifiedInterstitialExpress";

    private static boolean _isInit = false;


    private static Activity activity = null;
    private static String _codeId = "";

    private static UnifiedInterstitialAD iad = null;
    private static boolean _bLoaded = false;

    public static void init(String codeId) {
        // Later calls are ignored, so the first codeId stays in use.
        if (!_isInit) {
            activity = MainActivity.app;
            _codeId = codeId;
            _isInit = true;

            iad = new UnifiedInterstitialAD(activity, GDTMain.appId, _codeId, new UnifiedInterstitialADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    calljs("onRenderFail");
                }

                @Override
                public void onADReceive() {
                    _bLoaded = true;
                    calljs("onLoaded");
                }

                // onADReceive and onVideoCached both set the flag and both send onLoaded, so the
                // game may hear onLoaded twice for one ad.
                @Override
                public void onVideoCached() {
                    _bLoaded = true;
                    calljs("onLoaded");
                }

                @Override
                public void onADOpened() {
                }

                @Override
                public void onADExposure() {
                    calljs("onAdShow");
                }

                @Override
                public void onADClicked() {
                    calljs("onAdClicked");
                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onADClosed() {
                    calljs("onAdDismiss");
                    // Loading again on close refills _bLoaded for the next show.
                    iad.loadAD();
                }
            });
            iad.loadAD();
        }
    }

    /**
     * Does nothing before init, since iad is still null.
     */
    public static void loadAd() {
        if (iad != null) {
            iad.loadAD();
        }
    }

    public static void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (iad != null) {
                    if (_bLoaded) {
                        // The flag is cleared before showing, so a second show before the next
                        // load finishes sends onNoAD instead.
                        _bLoaded = false;
                        iad.showAsPopupWindow(activity);
                    } else {
                        calljs("onNoAD");
                    }
                }
            }
        });
    }

    /**
     * Same comma joining as the other ad classes, tagged with type "7"; exceptions are swallowed.
     */
    static private void calljs(String func, String... params) {
        int paramNum = params.length;
        String paramStr = "";

        if (paramNum != 0) {
            for (int i = 0; i < paramNum; i++) {
                paramStr = paramStr + params[i] + ",";
            }

            paramStr = paramStr.substring(0, paramStr.length() - 1);//去除最后的","
        }

        JSONObject jsonTemp = new JSONObject();
        try {
            jsonTemp.put("type", "7");
            jsonTemp.put("func", func);
            jsonTemp.put("errCode", "0");
            jsonTemp.put("paramStr", paramStr);

            Log.d("calljs ", "bindData : bindData = " + paramStr);
            UnityPlayer.UnitySendMessage(MainActivity.goName, "OnAdCallBack", jsonTemp.toString());

        } catch (Exception e) {
        }
    }
}
