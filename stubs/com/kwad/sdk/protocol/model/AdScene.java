package com.kwad.sdk.protocol.model;

/** Stand-in for the Kuaishou ad SDK's ad request: the position id to load. */
public class AdScene {
    public final long posId;

    public AdScene(long posId) {
        this.posId = posId;
    }
}
