package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.qq.e.comm.util.AdError;

import adstandin.AdStandIn;

/**
 * Stand-in for the GDT SDK's interstitial ad: a load answers on the main thread (onNoAD for an
 * empty posId); showAsPopupWindow shows a green placeholder in a Dialog. No network.
 */
public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStandIn.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(4003, "empty posId"));
            } else {
                listener.onADReceive();
            }
        });
    }

    public void showAsPopupWindow(Activity activity) {
        View view = AdStandIn.view(activity, "GDT " + posId + " #0", Color.rgb(0, 160, 80), -1, -1);
        view.setOnClickListener(v -> listener.onADClicked());
        AdStandIn.onFirstAttach(view, listener::onADExposure);
        AdStandIn.dialog(activity, view, listener::onADClosed);
        listener.onADOpened();
    }
}
