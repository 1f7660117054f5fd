/*
 * Loads native express ads into a queue and shows them one at a time inside MainActivity's
 * container. init stores the activity, container, code id and batch size, builds the loader with
 * GDTMain.appId and loads at once, and onADLoaded appends each batch to the queue. showAd and
 * removeAd run on the UI thread and share _shownView, so at most one ad is attached at a time.
 * Every listener event is sent to Unity through calljs.
 */
package com.pelrovel.crazyduck.gdt;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.pelrovel.crazyduck.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * A static feed of native express ads. init must run first; load keeps the ads it gets, and each
 * showAd shows the next kept ad at (l, t) in place of the one shown before.
 */
public class NativeExpressFeed {
    private static String TAG = "NativeExpressFeed";

    /**
     * Taken from MainActivity in init; showAd and removeAd use them, so init has to run before
     * either.
     */
    private static Activity _activity = null;
    private static ViewGroup _container = null;
    private static NativeExpressAD _nativeExpressAD = null;
    /**
     * Loaded views waiting to be shown, oldest first; a view that is shown leaves the queue and is
     * not reused.
     */
    private static Queue<NativeExpressADView> _adViews = new LinkedList<>();
    /**
     * The view currently attached to _container, or null when none is.
     */
    private static NativeExpressADView _shownView = null;

    private static String _codeId = "";
    /**
     * How many ads each load requests.
     */
    private static int _reqAdCount = 1;

    public static void init(String codeId, int reqAdCount) {
        _activity = MainActivity.app;
        _container = MainActivity.container;
        _codeId = codeId;
        _reqAdCount = reqAdCount;
        Log.d(TAG, "_appId = " + GDTMain.appId + ",_codeId=" + _codeId);
        _nativeExpressAD = new NativeExpressAD(_activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                GDTMain.appId, _codeId, new NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.d(TAG, "onNoAD " + adError.getErrorCode() + " " + adError.getErrorMsg());
                // Only the message goes to Unity; the error code is only logged.
                calljs("onNoAD", adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> views) {
                _adViews.addAll(views);
                calljs("onLoaded");
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                calljs("onRenderFail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                calljs("onRenderSuccess");
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                calljs("onAdShow");
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                calljs("onAdClicked");
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                calljs("onAdDismiss");
                // A closed ad is detached and destroyed, but the queue is not refilled here; load
                // has to be called again.
                removeAd();
            }
        });
        load();
    }

    public static void load() {
        // Does nothing before init.
        if (_nativeExpressAD != null) {
            _nativeExpressAD.loadAD(_reqAdCount);
        }
    }

    public static void showAd(final float l, final float t) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread here, so removeAd's runOnUiThread executes at once and the
                // old view is gone before the next one is taken.
                removeAd();
                _shownView = _adViews.poll();
                // With an empty queue the old ad is still removed and nothing takes its place.
                if (_shownView != null) {
                    // l and t are translations from the container's top left, e.g. (0, 300) shows
                    // the ad 300 pixels down.
                    _shownView.setTranslationX(l);
                    _shownView.setTranslationY(t);
                    _container.addView(_shownView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    _shownView.render();
                }
            }
        });
    }

    public static void removeAd() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_shownView != null) {
                    _container.removeView(_shownView);
                    _shownView.destroy();
                    _shownView = null;
                }
            }
        });
    }

    static private void calljs(String func, String... params) {
        int paramNum = params.length;
        String paramStr = "";

        // Joins the parameters with commas, e.g. ("a", "b") gives "a,b"; with no parameters the
        // string stays empty.
        if (paramNum != 0) {
            for (int i = 0; i < paramNum; i++) {
                paramStr = paramStr + params[i] + ",";
            }

            paramStr = paramStr.substring(0, paramStr.length() - 1);
        }

        JSONObject jsonTemp = new JSONObject();
        try {
            // Type "6" tags events from this feed.
            jsonTemp.put("type", "6");
            jsonTemp.put("func", func);
            // errCode is "0" for every event, onNoAD included, so a failure is told only by func.
            jsonTemp.put("errCode", "0");
            jsonTemp.put("paramStr", paramStr);

            UnityPlayer.UnitySendMessage(MainActivity.goName, "OnAdCallBack", jsonTemp.toString());

        } catch (Exception e) {
        }
    }
}
