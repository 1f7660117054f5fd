package com.pelrovel.crazyduck.ttunion;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the Pangle SDK for an app id, once, and hands out its ad manager.
 */
public class TTAdManagerHolder {
    private static boolean _isInit = false;

    public static void init(Context context, String appId) {
        if (!_isInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(appId)
                    .build());
            _isInit = true;
        }
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
