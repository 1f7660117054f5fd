package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Stand-in for the WeChat OpenSDK's WXImageObject: the image is compressed when made, so the bitmap may be recycled after. */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    private final byte[] imageData;

    public WXImageObject(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }

    @Override
    public boolean checkArgs() {
        return imageData.length > 0;
    }

    @Override
    public String toString() {
        return "image " + imageData.length + " bytes";
    }
}
