package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.qq.e.comm.util.AdError;

import adstandin.AdStandIn;

/**
 * Stand-in for the GDT SDK's reward video ad: a load answers on the main thread (onError for an
 * empty posId); showAD plays a green placeholder in a Dialog. No network.
 */
public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStandIn.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onError(new AdError(4003, "empty posId"));
            } else {
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        View view = AdStandIn.view(context, "GDT " + posId + " #0", Color.rgb(0, 160, 80), -1, -1);
        view.setOnClickListener(v -> listener.onADClick());
        AdStandIn.onFirstAttach(view, () -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            listener.onReward();
        });
        AdStandIn.dialog((Activity) context, view, listener::onADClose);
    }
}
