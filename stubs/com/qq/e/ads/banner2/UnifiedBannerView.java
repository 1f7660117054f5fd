package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import adstandin.AdStandIn;

/**
 * Stand-in for the GDT SDK's banner view: a load answers on the main thread with a green
 * placeholder inside the view (onNoAD for an empty posId). No network.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setOnClickListener(v -> listener.onADClicked());
        AdStandIn.onFirstAttach(this, listener::onADExposure);
    }

    public void loadAD() {
        AdStandIn.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(4003, "empty posId"));
            } else {
                removeAllViews();
                addView(AdStandIn.view(getContext(), "GDT " + posId + " #0", Color.rgb(0, 160, 80), -1, -1),
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.onADReceive();
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
