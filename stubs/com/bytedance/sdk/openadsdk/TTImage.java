package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle SDK's ad image: its URL. */
public class TTImage {
    private final String url;

    TTImage(String url) {
        this.url = url;
    }

    public boolean isValid() {
        return url != null;
    }

    public String getImageUrl() {
        return url;
    }
}
