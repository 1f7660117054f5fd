/*
 * Holds a single banner view in static state and places it so its bottom sits at a height chosen
 * by the game. init copies the activity, container and app id from MainActivity and GDTMain and
 * must run before the other methods, since load, showAdView and the layout helper read those
 * fields. load reuses the existing banner or creates one with a listener whose events go to Unity
 * through calljs. showAdView adds the view to the container, and removeAdView detaches and
 * destroys it, so the next load builds a fresh view.
 */
package com.pelrovel.crazyduck.gdt;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.pelrovel.crazyduck.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class UnifiedBannerExpress {
    private static String TAG = "UnifiedBannerExpress";

    private static Activity _activity = null;
    private static ViewGroup _container = null;
    private static UnifiedBannerView bv;

    private static String _appId = "";
    private static String _codeId = "";

    public static void init(String codeId) {
        _activity = MainActivity.app;
        _container = MainActivity.container;
        _appId = GDTMain.appId;
        _codeId = codeId;
        Log.d(TAG, "_appId = " + _appId + ",_codeId=" + _codeId);
        load();
    }

    /**
     * The banner is shifted so its bottom edge sits at t: on a 1080-pixel-wide screen the height
     * is 169, so t = 1920 gives a translation of 1751. Nothing happens if no banner exists, for
     * example after removeAdView.
     */
    public static void showAdView(float l, float t) {
        if (bv != null) {
            FrameLayout.LayoutParams fl = getUnifiedBannerLayoutParams();
            bv.setTranslationY(t - fl.height);
            _container.addView(bv, fl);
        }
    }

    /**
     * Uses the full screen width and a height of width / 6.4, rounded: 1080 gives round(168.75) =
     * 169.
     */
    private static FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        _activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    public static void removeAdView() {
        if (bv != null) {
            _container.removeView(bv);
            // Clearing bv after destroy makes the next load create a new view rather than reuse a
            // destroyed one.
            bv.destroy();
            bv = null;
        }
    }

    public static void load() {
        // With an existing view only a new request is made, keeping the first listener and ids.
        if (bv != null) {
            bv.loadAD();
        } else {
            bv = new UnifiedBannerView(_activity, _appId, _codeId, new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    Log.d(TAG, "onNoAD " + " " + adError.getErrorMsg());
                    calljs("onRenderFail");
                }

                @Override
                public void onADReceive() {
                    Log.d(TAG, "onADReceive " + " ");
                    calljs("onLoaded");
                }

                @Override
                public void onADOpenOverlay() {
                }

                @Override
                public void onADExposure() {
                    Log.d(TAG, "onADExposure " + " ");
                    calljs("onAdShow");
                }

                @Override
                public void onADCloseOverlay() {
                }

                // Leaving the app is reported as onAdClicked too, the same name that onADClicked
                // sends.
                @Override
                public void onADLeftApplication() {
                    Log.d(TAG, "onADLeftApplication " + " ");
                    calljs("onAdClicked");
                }

                @Override
                public void onADClosed() {
                    Log.d(TAG, "onADClosed " + " ");
                    calljs("onAdDismiss");
                }

                @Override
                public void onADClicked() {
                    Log.d(TAG, "onADClicked " + " ");
                    calljs("onAdClicked");
                }
            });
            bv.loadAD();
        }
    }

    /**
     * Same comma joining as in the other ad classes, tagged with type "5"; exceptions are
     * swallowed.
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
            jsonTemp.put("type", "5");
            jsonTemp.put("func", func);
            jsonTemp.put("errCode", "0");
            jsonTemp.put("paramStr", paramStr);

            Log.d("calljs ", "bindData : bindData = " + paramStr);
            UnityPlayer.UnitySendMessage(MainActivity.goName, "OnAdCallBack", jsonTemp.toString());

        } catch (Exception e) {
        }
    }
}
