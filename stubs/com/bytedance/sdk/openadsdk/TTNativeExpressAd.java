package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import adstandin.AdStandIn;

/**
 * Stand-in for the Pangle SDK's express ad (banner or interaction ad): a placeholder of the express
 * size asked for. Attached: onAdShow once; click: onAdClicked; long click: the dislike dialog.
 */
public class TTNativeExpressAd {
    /** A landing-page ad, not a download ad. */
    static final int TYPE = 3;

    private final View view;
    private final float width;
    private final float height;
    private final String title;
    private ExpressAdInteractionListener listener;
    private TTDislikeDialogAbstract dislikeDialog;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTNativeExpressAd(Context context, AdSlot slot, int index) {
        title = slot.title(index);
        width = slot.expressWidth;
        height = slot.expressHeight;
        view = AdStandIn.view(context, title, TTAdNative.COLOR, (int) width, (int) height);
        view.setOnClickListener(v -> listener.onAdClicked(v, TYPE));
        view.setOnLongClickListener(v -> {
            if (dislikeDialog != null) {
                dislikeDialog.show();
            } else if (dislikeCallback != null) {
                dislikeCallback.onSelected(0, getFilterWords().get(0).getName());
            }
            return true;
        });
        AdStandIn.onFirstAttach(view, () -> listener.onAdShow(view, TYPE));
    }

    /** An AdInteractionListener also hears onAdDismiss. */
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Rendering always succeeds on the next main-loop turn, so onRenderFail never fires, unlike
     * the Pangle SDK, which calls onRenderFail when an ad fails to render.
     */
    public void render() {
        AdStandIn.post(() -> listener.onRenderSuccess(view, width, height));
    }

    public int getInteractionType() {
        return TYPE;
    }

    /**
     * The download listener is ignored; the Pangle SDK reports download progress to it for
     * download ads.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public List<FilterWord> getFilterWords() {
        return Arrays.asList(new FilterWord("Not interested"), new FilterWord("Seen " + title));
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        dislikeDialog = dialog;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void showInteractionExpressAd(Activity activity) {
        AdStandIn.dialog(activity, view, () -> {
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
    }

    public void destroy() {
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
