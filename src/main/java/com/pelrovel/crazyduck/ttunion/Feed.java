/*
 * Feed ads are fetched from the ad SDK into a queue and shown one at a time in a single inflated
 * custom view, placed in the activity's container at a position the caller gives. init must run
 * first, because it captures the activity and container, inflates the layout, looks up the child
 * views and starts the first load. load fills _feedAdDatas from the SDK callback. showAd takes the
 * next ad through bindData, which downloads its first image, fills the texts and registers click
 * views, and then attaches the view. removeAd detaches it. The style setters work on the views
 * found in init, and ad events go back to Unity as JSON through calljs.
 */
package com.pelrovel.crazyduck.ttunion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.pelrovel.crazyduck.MainActivity;
import com.pelrovel.crazyduck.R;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class Feed{
    private static final int FAIL = 1;
    private static final int SUCCESS = 0;

    /**
     * Taken from MainActivity.app in init; every view change here is posted through its
     * runOnUiThread.
     */
    static MainActivity _activity = null;
    private static ViewGroup _container = null;
    /**
     * Code id and ad count are kept so each later load call can build the same request.
     */
    static String _codeId = "";
    static int _reqAdCount = 1;

    /**
     * One inflated view is reused for every ad; the fields below are its children, and each is
     * null until init runs.
     */
    private static View _feedView = null;
    private static TextView _description = null;
    private static TextView _title = null;
    private static ImageView _img = null;
    private static Button _creativeBtn = null;
    private static Button _trsBtn = null;

    /**
     * The SDK callback in load offers ads to this queue, and bindData polls them from the caller's
     * thread, so a concurrent queue is used.
     */
    static Queue<TTFeedAd> _feedAdDatas = new ConcurrentLinkedQueue<>();
    /**
     * Holds every view showAd attached, so removeAd can detach them all at once.
     */
    private static List<View> _viewList = new ArrayList<View>();

    /**
     * Set once any ad image has decoded and never cleared here, so from then on showAd shows the
     * view even with an empty queue, keeping the last content.
     */
    private static boolean _imgSuccessed = false;

    public static void init(String codeId, int reqAdCount) {
        _activity = MainActivity.app;
        _container = MainActivity.container;
        _codeId = codeId;
        _reqAdCount = reqAdCount;

        // attachToRoot is false, so the view is only placed in the container when showAd adds it.
        _feedView = _activity.getLayoutInflater().inflate(R.layout.feed_ad_custom, _container, false);
        _description = _feedView.findViewById(R.id.feed_large_img_description);
        _title = _feedView.findViewById(R.id.feed_large_img_title);
        _img = _feedView.findViewById(R.id.feed_large_imgview);
        _creativeBtn = _feedView.findViewById(R.id.feed_large_img_btn);
        _trsBtn = _feedView.findViewById(R.id.tt_game_start);
        load();
    }

    public static void load()
    {
        // The SDK request runs on the UI thread; it asks for _reqAdCount ads with 640x320 images.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(_codeId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(640, 320)
                        .setAdCount(_reqAdCount)
                        .build();

                TTMain.getDefaultAdNative().loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // On an error the message only goes to showToast, and the queue is left as
                        // it was.
                        showToast(message);
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> ads) {
                        if (ads == null || ads.isEmpty()) {
                            showToast("on FeedAdLoaded: ad is null!");
                        } else {
                            for (TTFeedAd ad : ads) {
                                // Each ad gets the activity for app downloads before it is queued.
                                ad.setActivityForDownloadApp(_activity);
                                _feedAdDatas.offer(ad);
                            }
                        }
                    }
                });
            }
        });
    }

    public static void showAd(final float x, final float y)
    {
        Log.d("Feed", "showAd: ++++++++++++++++++++++++++++++++++" + x + ", " + y);
        // bindData runs first even when _imgSuccessed is true, so each show uses up one queued ad
        // if there is one. For example, with an empty queue and no image ever decoded, nothing is
        // shown.
        if(bindData() || _imgSuccessed)
        {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Translation is in pixels relative to the view's laid-out spot at the
                    // container's top-left, so x and y act as the ad's offset.
                    _feedView.setTranslationX(x);
                    _feedView.setTranslationY(y);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // A view already added is only moved, as when showAd comes twice.
                    if (_feedView.getParent() == null)
                        _container.addView(_feedView, lp);
                    if(_feedView != null)
                        _viewList.add(_feedView);
                }
            });
        }
    }

    /**
     * Both the view itself and every recorded view are removed; clearing the list lets the next
     * show start fresh.
     */
    public static void removeAd()
    {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _container.removeView(_feedView);
                for(int i = 0; i < _viewList.size(); ++i)
                    _container.removeView(_viewList.get(i));
                _viewList.clear();
            }
        });
    }

    /**
     * Size is in raw pixels (COMPLEX_UNIT_PX), and color is an ARGB int that TTMain parses from a
     * string.
     */
    public static void setTitle(int fontSize, int color)
    {
        _title.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        _title.setTextColor(color);
    }

    /**
     * Width and height are pixels or the LayoutParams MATCH_PARENT/WRAP_CONTENT constants, and the
     * view is centered horizontally.
     */
    public static void setTitleSize(int width, int height)
    {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        _title.setLayoutParams(lp);
    }

    public static void setDescription(int fontSize, int color)
    {
        _description.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        _description.setTextColor(color);
    }

    public static void setDescriptionSize(int width, int height)
    {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        _description.setLayoutParams(lp);
    }

    public static void setCreativeBtnText(int textSize, int textColor)
    {
        _creativeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        _creativeBtn.setTextColor(textColor);
    }

    public static void setCreativeBtnBackground(int background)
    {
        // The cast needs the button's background to be a GradientDrawable, or a ClassCastException
        // is thrown.
        GradientDrawable myGrad = (GradientDrawable)_creativeBtn.getBackground();
        myGrad.setColor(background);
    }

    public static void setCreativeBtnSize(int width, int height)
    {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        _creativeBtn.setLayoutParams(lp);

        // The second button is 640 wide and nine times the given height, shifted up by a 400 px
        // negative top margin; for example, height 80 gives 640x720.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(640, height * 9);
        lp2.gravity = Gravity.CENTER_HORIZONTAL;
        lp2.topMargin = -400;

        _trsBtn.setLayoutParams(lp2);
    }

    public static void setImageViewSize(int width, int height)
    {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        _img.setLayoutParams(lp);
    }

    // Runs on the caller's thread, Unity's game thread, so the image is fetched there and the views
    // are changed on the UI thread.
    private static boolean bindData() {
        // poll removes the head ad; with an empty queue the method returns false and nothing
        // changes.
        final TTFeedAd ad = _feedAdDatas.poll();
        if (ad != null) {
            // Only the first image of the ad is used.
            if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                TTImage image = ad.getImageList().get(0);
                if (image != null && image.isValid()) {
                    // The image is read over the network on this thread, and try-with-resources
                    // closes the stream on every path.
                    try (InputStream is = new URL(image.getImageUrl()).openStream()) {
                        final Bitmap bmp = BitmapFactory.decodeStream(is);

                        // If the image can't be decoded, false is returned and the polled ad is
                        // dropped, not requeued.
                        if(bmp == null)
                            return false;

                        _imgSuccessed = true;
                        _activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                _img.setImageBitmap(bmp);
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }

            // This is reached when the image loaded, or when the ad had no usable image, so true
            // is returned even without a picture.
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _description.setText(ad.getDescription());
                    _title.setText(ad.getTitle());

                    _creativeBtn.setVisibility(View.VISIBLE);
                    _creativeBtn.setText("\u93cc\u30e7\u6e45\u7487\ufe3d\u510f");

                    // The whole view counts as a normal click area, while both buttons are
                    // registered as creative clicks.
                    List<View> clickViewList = new ArrayList<>();
                    clickViewList.add(_feedView);
                    List<View> creativeViewList = new ArrayList<>();
                    creativeViewList.add(_creativeBtn);
                    creativeViewList.add(_trsBtn);
                    // Normal clicks report "onAdClicked", creative clicks report
                    // "onAdCreativeClick", and a show reports an empty function name.
                    ad.registerViewForInteraction((ViewGroup) _feedView, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {

                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {
                            if (ad != null) {
                                showToast("" + ad.getTitle() + "");
                                calljs("onAdClicked");
                            }
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            if (ad != null) {
                                showToast("" + ad.getTitle() + "");
                                calljs("onAdCreativeClick");
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (ad != null) {
                                showToast("" + ad.getTitle() + "");
                                calljs("");
                            }
                        }
                    });
                }
            });
            return true;
        }
        return false;
    }

    static void showToast(String content)
    {
    }

    /**
     * Builds JSON with type "2", func, errCode "0" and the args joined by commas, then sends it to
     * OnAdCallBack on MainActivity.goName. For example, args ("5","x") give paramStr "5,x", and no
     * args give "". Exceptions are swallowed.
     */
    private static void calljs(String name, String... args)
    {
        int argc = args.length;
        JSONObject json = new JSONObject();
        try {
            json.put("type", "2");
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

    /**
     * The view is changed directly, not posted, so this must be called on the UI thread.
     */
    public static void setImg(Bitmap bmp)
    {
        _img.setImageBitmap(bmp);
    }
}
