package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle SDK's constants. */
public class TTAdConstant {
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
