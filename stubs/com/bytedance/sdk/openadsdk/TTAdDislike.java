package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle SDK's dislike: the callback of its own dislike dialog. */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
