/*
 * One interstitial express ad at a time is loaded and shown from the ad SDK, and its events are
 * reported to Unity. init stores the code id and size once and starts the first load; later init
 * calls are ignored. Each load destroys the held ad, then binds listeners to the new one and
 * renders it. show displays at once if rendering finished; otherwise _willShow lets
 * onRenderSuccess display it. Dismissal, click and render failure each start a new load, so an ad
 * is ready for the next show, all coordinated through the static fields.
 */
package com.pelrovel.crazyduck.ttunion;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pelrovel.crazyduck.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONObject;

public class InteractionExpress
{
    private static String TAG = "InteractionExpress";
    private static TTNativeExpressAd _ttNativeExpressAd = null;
    private static String _codeId = "";
    private static boolean _isInit = false;
    private static long startTime = 0;
    /**
     * Set on the first active-download report and never reset, so onDownloadActive reaches Unity
     * at most once per process.
     */
    private static boolean mHasShowDownloadActive = false;
    private static boolean _renderSuccess = false;
    private static boolean _willShow = false;
    /**
     * Defaults until init replaces them; every reload reuses these sizes and _codeId.
     */
    private static float _width = 480;
    private static float _height = 430;

    public static void init(String codeId, float width, float height)
    {
        if(!_isInit)
        {
            _codeId = codeId;
            _width = width;
            _height = height;

            _isInit = true;

            showToast("init inter");

            preloadExpressAd(_codeId, _width, _height);
        }
    }

    /**
     * Before init this only logs an error; after it, one ad is requested with the given express
     * view size and 600x600 images.
     */
    public static void preloadExpressAd(String codeId, float width, float height)
    {
        if(!_isInit)
            Log.e(TAG, "preloadExpressAd: InteractionExpress is not initialized");
        else
        {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(width,height)
                    .setImageAcceptedSize(600,600)
                    .build();

            TTMain.getDefaultAdNative().loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    showToast("load error : " + code + ", " + message);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // An empty result keeps the ad held before.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    // The earlier ad is destroyed before the new one takes its place.
                    if(_ttNativeExpressAd != null)
                    {
                        _ttNativeExpressAd.destroy();
                        _ttNativeExpressAd = null;
                    }
                    _ttNativeExpressAd = list.get(0);
                    bindAdListener(_ttNativeExpressAd);
                    _ttNativeExpressAd.render();
                }
            });
        }
    }

    /**
     * _willShow is set before the check, so a show that comes while the ad is still loading or
     * rendering is honored later by onRenderSuccess. It stays true until a dismiss or a click
     * clears it.
     */
    public static void show()
    {
        _willShow = true;
        if(_ttNativeExpressAd != null && _renderSuccess)
        {
            showToast("show inter1");
            _ttNativeExpressAd.showInteractionExpressAd(MainActivity.app);
            showToast("show inter2");
        }
    }

    /**
     * Interaction callbacks are bound to every ad; download callbacks are bound only when the ad's
     * interaction type is a download.
     */
    private static void bindAdListener(TTNativeExpressAd ad)
    {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                showToast("onAdDismiss");
                calljs("onAdDismiss");
                // A click already replaced this ad, and its successor stays.
                if (_ttNativeExpressAd != ad)
                    return;
                _willShow = false;
                _renderSuccess = false;
                _ttNativeExpressAd = null;
                preloadExpressAd(_codeId, _width, _height);
            }

            // State is cleared and a reload starts no matter which ad is held, so the next ad
            // replaces the clicked one.
            @Override
            public void onAdClicked(View view, int type) {
                showToast("onAdClicked");
                calljs("onAdClicked");
                _willShow = false;
                _renderSuccess = false;
                _ttNativeExpressAd = null;
                preloadExpressAd(_codeId, _width, _height);
            }

            @Override
            public void onAdShow(View view, int type) {
                showToast("");
                calljs("");
            }

            // The code and message go to Unity as paramStr, so code 101 with message "x" gives
            // "101,x"; a new load then starts.
            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView","render fail:" + (System.currentTimeMillis() - startTime));
                showToast(msg + " code:" + code);
                calljs("onRenderFail", String.valueOf(code), msg);
                preloadExpressAd(_codeId, _width, _height);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView","render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp
                showToast("onRenderSuccess");
                calljs("onRenderSuccess");
                // The held ad is shown only if show was already called, and then _renderSuccess
                // lets later show calls display it directly.
                if(_willShow)
                    _ttNativeExpressAd.showInteractionExpressAd(MainActivity.app);

                _renderSuccess = true;
            }
        });

        if(ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    showToast("onIdle?");
                    calljs("onIdle");
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!mHasShowDownloadActive) {
                        mHasShowDownloadActive = true;
                        showToast("");
                        calljs("onDownloadActive");
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    showToast("");
                    calljs("onDownloadPaused");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    showToast("onDownloadFailed");
                    calljs("onDownloadFailed");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    showToast("onInstalled");
                    calljs("onInstalled");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    showToast("");
                    calljs("onDownloadFinished");
                }
            });

        }
    }

    private static void showToast(String content)
    {
        Log.d("", "content = " + content);
    }

    /**
     * Same JSON format as Feed's calljs, but type "3".
     */
    private static void calljs(String name, String... args)
    {
        int argc = args.length;
        JSONObject json = new JSONObject();
        try {
            json.put("type", "3");
            json.put("func", name);
            json.put("errCode", "0");
            String paramStr="";
            if(argc > 0){
                for(int i=0; i<argc; i++)
                    paramStr += args[i] + ",";
                paramStr = paramStr.substring(0, paramStr.length()-1);
            }
            json.put("paramStr", paramStr);
            //调用java代码输出,方便查看走的是哪个Java回调
            Log.d("calljs ", "bindData : bindData = " + paramStr);
            UnityPlayer.UnitySendMessage(MainActivity.goName, "OnAdCallBack", json.toString());
        }catch(Exception e){
        }
    }
}
