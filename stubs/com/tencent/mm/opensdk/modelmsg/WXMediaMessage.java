package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat OpenSDK's WXMediaMessage: a shared media object with its title and thumbnail. */
public class WXMediaMessage {
    public interface IMediaObject {
        boolean checkArgs();
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    boolean checkArgs() {
        // Title and description lengths go unchecked here; the SDK rejects overlong ones.
        return mediaObject != null && mediaObject.checkArgs() && (thumbData == null || thumbData.length <= 32 * 1024);
    }

    @Override
    public String toString() {
        return mediaObject + " title=" + title + " description=" + description
                + " thumb=" + (thumbData == null ? 0 : thumbData.length) + " bytes";
    }
}
