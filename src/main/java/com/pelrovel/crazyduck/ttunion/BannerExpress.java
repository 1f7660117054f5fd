/*
 * Drives an express banner from the ad SDK loaded through TTMain, keeping a rendered view ready
 * and swapping it into MainActivity's container at a position the game gives. init stores settings
 * once, and reqNextAd and loadExpressAd request and render an ad. onRenderSuccess then either puts
 * the new view on screen at once, when showAdView has asked for it, or keeps it until then. State
 * lives in static fields shared by SDK callbacks and UI-thread runnables: _willShowAd records the
 * game's wish to show, _isAdShowing is set by onAdShow, _dirty tells reqNextAd the current view
 * has been used, and _loading stops overlapping requests. calljs reports every event to Unity as
 * JSON.
 */
package com.pelrovel.crazyduck.ttunion;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pelrovel.crazyduck.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class BannerExpress {
    private static String TAG = "BannerExpress";

    public static MainActivity activity = null;
    private static ViewGroup _container = null;
    static String _codeId = "";
    /**
     * Requested ad count; only the first returned ad is used.
     */
    static int _reqAdCount = 1;
    static int _acceptWidth = 600;
    static int _acceptHeight = 100;

    static TTNativeExpressAd _ttNativeExpressAd = null;

    /**
     * Newest rendered view; _preAdView keeps the one it replaced so removeAdView can take both off
     * screen.
     */
    private static View _adView = null;
    private static View _preAdView = null;
    /**
     * Every view put on screen is recorded here so removeAdView can remove all of them. Entries
     * can repeat, since addAdView adds the current view both before and inside its runnable.
     */
    private static List<View> _viewList = Collections.synchronizedList(new ArrayList<View>());

    private static float _left = 0;
    private static float _top = 0;
    private static float _bannerRealWidth = 0;
    private static float _bannerRealHeight = 0;

    private static boolean _isInit = false;
    private static boolean mHasShowDownloadActive = false;
    private static boolean _isAdShowing = false;
    private static boolean _willShowAd = false;
    /**
     * Starts true so the first reqNextAd loads. addAdView sets it again once a view is shown.
     * Caching a view without showing it, or calling removeAdView, clears it and holds back
     * reqNextAd.
     */
    private static boolean _dirty = true;
    static boolean _loading = false;

    public static void init(String codeId, int reqAdCount, int acceptWidth, int acceptHeight) {
        // Only the first call's settings are kept; loadExpressAd refuses to run until this has
        // happened.
        if (!_isInit) {
            showToast("initBanner ");
            activity = MainActivity.app;
            _container = MainActivity.container;
            _codeId = codeId;
            _reqAdCount = reqAdCount;
            _acceptWidth = acceptWidth;
            _acceptHeight = acceptHeight;

            _isInit = true;
        }
    }

    public static void loadExpressAd(float width, float height) {
        if (!_isInit) {
            Log.e(TAG, "loadExpressAd: BannerExpress is not initialized");
            return;
        }

        // The slot is built and requested on the UI thread. width and height set the express view
        // size, while the stored accept sizes set the image size.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("banner1");
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(_codeId)
                        .setSupportDeepLink(true)
                        .setAdCount(_reqAdCount)
                        .setExpressViewAcceptedSize(width, height)
                        .setImageAcceptedSize(_acceptWidth, _acceptHeight)
                        .build();
                showToast("banner2");

                TTMain.getDefaultAdNative().loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        _loading = false;
                        calljs("onError", String.valueOf(code), message);
                        showToast("load error : " + code + ", " + message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // An empty result clears _loading so reqNextAd can try again, but sends
                        // nothing to Unity.
                        if (ads == null || ads.size() == 0) {
                            _loading = false;
                            return;
                        }

                        calljs("onLoaded");
                        _ttNativeExpressAd = ads.get(0);
                        bindAdListener(_ttNativeExpressAd);
                        bindDislike(_ttNativeExpressAd, true);
                        // Rendering reports back through bindAdListener: onRenderSuccess stores
                        // the view, while onRenderFail only ends the request.
                        _ttNativeExpressAd.render();

                        showToast("banner3");
                    }
                });
            }
        });
    }

    /**
     * Stores the position for addAdView. If an ad is already showing it is not moved; the stored
     * values take effect the next time addAdView runs, for example when a new ad renders.
     */
    public static void showAdView(float l, float t) {
        _left = l;
        _top = t;
        _willShowAd = true;
        if (!_isAdShowing) {
            addAdView();
        }
    }

    /**
     * Asks for a new ad only after the current view has been shown (_dirty) and when no request is
     * pending. The current view becomes _preAdView so a later removeAdView also removes it.
     */
    public static void reqNextAd(float width, float height) {
        if (_dirty) {
            _preAdView = _adView;
            if (!_loading) {
                _loading = true;
                loadExpressAd(width, height);
            }
        }
    }

    static void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                showToast("onAdClicked");
                calljs("onAdClicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                // The only place _isAdShowing becomes true. After this, showAdView stops adding
                // views and onRenderSuccess swaps views instead.
                _isAdShowing = true;
                showToast("onAdShow");
                calljs("onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                showToast(msg + " code:" + code);
                // Render failure also ends the pending request, letting reqNextAd try again.
                _loading = false;
                calljs("onRenderFail", String.valueOf(code), msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                showToast("onRenderSuccess");
                _loading = false;
                _bannerRealWidth = width;
                _bannerRealHeight = height;

                calljs("onRenderSuccess", String.valueOf(_bannerRealWidth), String.valueOf(_bannerRealHeight));
                // With a show pending, the old view is removed before the new one is added.
                // Otherwise the view is kept for later and _dirty is cleared, so reqNextAd will
                // not fetch another ad until this one has been shown.
                if (_willShowAd) {
                    if (_isAdShowing) {
                        // 先移除正在显示的广告View，再添加新的广告View
                        removeShowingAdView(_adView);
                    }

                    _adView = view;
                    addAdView();
                } else {
                    _adView = view;
                    _dirty = false;
                }
            }
        });

        // 下载类广告
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    calljs("onIdle");
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    // The flag is never reset, so only the first active-download event of the
                    // process reaches Unity.
                    if (!mHasShowDownloadActive) {
                        mHasShowDownloadActive = true;
                        showToast("onDownloadActive");
                        calljs("onDownloadActive");
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    showToast("onDownloadPaused");
                    calljs("onDownloadPaused");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    showToast("onDownloadFailed");
                    calljs("onDownloadFailed");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    showToast("onDownloadFinished");
                    calljs("onDownloadFinished");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    showToast("onInstalled");
                    calljs("onInstalled");
                }
            });
        }
    }

    private static void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // With the custom style, an ad without filter words gets no dislike handling at all.
        // Picking an entry in either style calls removeAdView.
        if (customStyle) {
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(activity, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    showToast("onItemClick" + filterWord.getName());
                    removeAdView();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
        } else {
            ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    showToast("onSelected" + value);
                    removeAdView();
                }

                @Override
                public void onCancel() {
                    showToast("onCancel ");
                }

            });
        }
    }

    /**
     * Only writes a debug log under tag csj; nothing appears on screen.
     */
    static void showToast(String content) {
        Log.d("csj", "content = " + content);
    }

    /**
     * Adds nothing unless a rendered view exists and showing is still wanted when the runnable
     * runs, so a removeAdView called before then cancels the add.
     */
    public static void addAdView() {
        if (_adView != null) {
            _viewList.add(_adView);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_adView != null && _willShowAd) {
                    _adView.setTranslationX(_left);
                    // The height is scaled from the rendered aspect ratio to the container width,
                    // and the view is raised by it so its bottom sits at _top. For example, a
                    // 600x100 render in a 1080-wide container is 180 high, so _top = 1920 gives
                    // 1740.
                    _adView.setTranslationY(_top - _bannerRealHeight / _bannerRealWidth * _container.getWidth());
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    showToast("addAdView1");
                    // A view already added is only moved, as when showAdView comes twice before onAdShow.
                    if (_adView.getParent() == null) {
                        _container.addView(_adView, lp);
                    }
                    _dirty = true;

                    if (_adView != null) {
                        showToast("addAdView2");
                        _viewList.add(_adView);
                    }
                }
            }
        });
    }

    public static void removeAdView() {
        // The flags change at once on the calling thread, so a pending addAdView runnable finds
        // _willShowAd false and adds nothing. _adView is kept, so a later showAdView can show it
        // again.
        _willShowAd = false;
        _isAdShowing = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_preAdView != null) {
                    _container.removeView(_preAdView);
                    _preAdView = null;
                }

                if (_adView != null) {
                    _container.removeView(_adView);
                    // Clearing _dirty means reqNextAd will not load a new ad after a removal until
                    // a view is shown again.
                    _dirty = false;
                }

                for (int i = 0; i < _viewList.size(); i++) {
                    _container.removeView(_viewList.get(i));
                }

                _viewList.clear();
            }
        });
    }

    private static void removeShowingAdView(final View view) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _container.removeView(view);
            }
        });
    }

    /**
     * Joins params with commas: ("5","no fill") becomes "5,no fill", and no params gives an empty
     * paramStr. Messages are tagged with type "1"; exceptions are swallowed.
     */
    static void calljs(String func, String... params) {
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
            jsonTemp.put("type", "1");
            jsonTemp.put("func", func);
            jsonTemp.put("errCode", "0");
            jsonTemp.put("paramStr", paramStr);

            Log.d("calljs ", "bindData : bindData = " + paramStr);
            UnityPlayer.UnitySendMessage(MainActivity.goName, "OnAdCallBack", jsonTemp.toString());

        } catch (Exception e) {
        }
    }
}
