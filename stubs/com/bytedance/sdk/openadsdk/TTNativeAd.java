package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the pangle SDK's native ad type (the app only keeps them in maps).
 */
public interface TTNativeAd {
}
