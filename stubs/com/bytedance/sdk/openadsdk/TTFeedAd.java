package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.List;

import adstandin.AdStandIn;

/**
 * Stand-in for the Pangle SDK's feed ad: a title, a description and one image, a solid PNG of the
 * image size asked for written to the app's cache dir and given as a file: URL. The caller's views
 * report clicks; its root reports the show once attached.
 */
public class TTFeedAd implements TTNativeAd {
    private final String title;
    private final List<TTImage> images;

    TTFeedAd(Context context, AdSlot slot, int index) {
        title = slot.title(index);
        File file = new File(context.getCacheDir(), "pangle_feed_" + index + ".png");
        Bitmap bitmap = Bitmap.createBitmap(slot.imageWidth, slot.imageHeight, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(TTAdNative.COLOR);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        images = Collections.singletonList(new TTImage(Uri.fromFile(file).toString()));
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return "Pangle stand-in ad";
    }

    public List<TTImage> getImageList() {
        return images;
    }

    public void setActivityForDownloadApp(Activity activity) {
    }

    public void registerViewForInteraction(ViewGroup root, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
        AdStandIn.onFirstAttach(root, () -> listener.onAdShow(this));
    }
}
