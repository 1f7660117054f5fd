package com.kwad.sdk.video;

/** Stand-in for the Kuaishou ad SDK's video play settings; the stand-in plays no video, so keeps none. */
public class VideoPlayConfig {
    public static class Builder {
        public Builder showLandscape(boolean showLandscape) {
            return this;
        }

        public VideoPlayConfig build() {
            return new VideoPlayConfig();
        }
    }
}
