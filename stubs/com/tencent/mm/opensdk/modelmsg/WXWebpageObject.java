package com.tencent.mm.opensdk.modelmsg;

import android.text.TextUtils;

/** Stand-in for the WeChat OpenSDK's WXWebpageObject: a shared link. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(webpageUrl);
    }

    @Override
    public String toString() {
        return "webpage " + webpageUrl;
    }
}
