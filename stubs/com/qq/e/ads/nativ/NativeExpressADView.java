package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import adstandin.AdStandIn;

/**
 * Stand-in for the GDT SDK's native express ad view: a green placeholder of the asked size. A long
 * click stands for its close button.
 */
public class NativeExpressADView extends FrameLayout {
    private final NativeExpressADListener listener;

    NativeExpressADView(Context context, String title, ADSize size, NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        addView(AdStandIn.view(context, title, Color.rgb(0, 160, 80), -1, -1), new LayoutParams(size.width, size.height));
        setOnClickListener(v -> listener.onADClicked(this));
        setOnLongClickListener(v -> {
            listener.onADClosed(this);
            return true;
        });
        AdStandIn.onFirstAttach(this, () -> listener.onADExposure(this));
    }

    public void render() {
        AdStandIn.post(() -> listener.onRenderSuccess(this));
    }

    public void destroy() {
        removeAllViews();
    }
}
