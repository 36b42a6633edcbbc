package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the pangle SDK's feed ad type (the app only keeps them in maps).
 */
public interface TTFeedAd extends TTNativeAd {
}
