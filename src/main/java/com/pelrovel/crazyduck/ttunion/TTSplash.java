/*
 * Requests a splash ad through the shared ad-native object from TTMain and shows it on top of
 * MainActivity's static container. Every member that the load path touches is static: loadSplashAd
 * stores the context used for toasts, and its callbacks set mHasLoaded, keep the returned view in
 * _adView and attach it to the container. The error, timeout, skip and time-over callbacks all
 * call goToMainActivity, which detaches that same view, so adding and removing always happen on
 * one container.
 */
package com.pelrovel.crazyduck.ttunion;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.pelrovel.crazyduck.MainActivity;

public class TTSplash {

    private static final String TAG = "SplashActivity";

    private ViewGroup container;

    //是否强制跳转到主页面
    private boolean mForceGoMain;

    //开屏广告加载超时时间
    private static final int AD_TIME_OUT = 3000;
    private static final String SKIP_TEXT = "\u95c2\u4f7a\u7caf\u9354\u6945\u5e4a\u93be\u8bf2\u5439\u6924\u65c2\u5053\u5b95\u5910\u6097\u9366\ue15e\u0425\u7f01\u72c5\u62f7 %d";
    private static boolean _bNeedSkip = false;

    private String _appId = "";
    private String _splashCodeId = "";
    private String _gdtappId = "";
    private String _gdtsplashCodeId = "";
    private SplashAD splashAD;
    private static boolean _bGDT_AD = false;
    private static final int MSG_GO_MAIN = 1;
    private FrameLayout mSplashContainer;
    private TTAdNative mTTAdNative;

    private View coverView = null;
    public boolean canJump = false;


    /**
     * Holds the splash view currently attached to MainActivity.container, or null; it is set when
     * an ad loads and cleared in goToMainActivity.
     */
    static View _adView;
    /**
     * Set to true by the error, timeout and load callbacks alike, so it records that the request
     * finished, not that an ad is on screen.
     */
    static boolean mHasLoaded ;   //是否加载
    /**
     * Static so that the static showToast can reach it; it is reassigned on each loadSplashAd
     * call, before the request starts.
     */
    private static Context _context;


    /**
     * Builds a request for the given code ID that asks for deep-link support and a 640x1136 image,
     * then passes it with AD_TIME_OUT to the default ad-native object; results arrive only through
     * the listener below.
     */
    public static  void loadSplashAd(Context context,String splashCodeId ){

        Log.d("csj","splashCodeId=" + splashCodeId);


        //创建AdSlot,描述广告请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(splashCodeId) //广告代码位ID
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 1136)
                .build();

        Log.d("csj","loadSplashAd1");

        // Stored before the request is sent, so toasts raised by any callback already have a
        // context.
        _context = context;
        TTMain.getDefaultAdNative().loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d(TAG, message);
                //讀取廣告
                mHasLoaded = true;
                showToast(message);
                // No view has been added on this path, so this only removes a view left by an
                // earlier load, if there is one.
                goToMainActivity();
            }

            @Override
            public void onTimeout() {
                //讀取廣告
                mHasLoaded = true;
                showToast("\u5bee\ufffd\u705e\u5fd3\u7b8d\u935b\u5a42\u59de\u675e\u501f\u79f4\u93c3\ufffd");
                goToMainActivity();
            }


            @Override
            public void onSplashAdLoad(TTSplashAd ad) { //開屏廣告広告加載回調
                Log.d(TAG, "\u5bee\ufffd\u705e\u5fd3\u7b8d\u935b\u5a45\ue1ec\u59f9\u509b\u579a\u9354\ufffd");

                mHasLoaded = true;

                // mHasLoaded is already set, so a null ad still counts as finished, but nothing is
                // attached.
                if(ad == null) return;
                //獲取SplashView
                _adView =  ad.getSplashView();
                //将SplashView 添加到ViewGroup中
                MainActivity.container.addView(_adView);
                //设置开屏广告交互监听
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    // Click and show events only log and toast; the view stays attached.
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                        showToast("\u5bee\ufffd\u705e\u5fd3\u7b8d\u935b\u5a44\u5063\u9351\ufffd");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                        showToast("\u5bee\ufffd\u705e\u5fd3\u7b8d\u935b\u5a42\u774d\u7ec0\ufffd");
                    }

                    // Skip and time-over both end the ad by detaching the view.
                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        showToast("\u5bee\ufffd\u705e\u5fd3\u7b8d\u935b\u5a45\u70e6\u6769\ufffd");
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        showToast("\u5bee\ufffd\u705e\u5fd3\u7b8d\u935b\u5a42\ufffd\u6395\ue178\u93c3\u5241\u7ca8\u93c9\ufffd");
                        goToMainActivity();
                    }
                });
            }
        }, AD_TIME_OUT);
    }

    static void showToast(String msg) {
        if(_context != null) {
            Toast.makeText(_context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts no activity: it only removes the stored splash view from MainActivity.container and
     * forgets it, so a second call does nothing.
     */
    static void goToMainActivity() {
        if(_adView != null) {
            MainActivity.container.removeView(_adView);
        }
        _adView = null;
    }
}
