/*
 * Callback for one native ad request: either the loaded ad object or a failure that carries no
 * detail.
 */
package clean;

import org.hulk.mediation.openapi.h;

/**
 * Result of ResultAdManager.loadNativeAd.
 */
public interface NativeAdCallback {
    void onAdLoaded(h nativeAd);

    void onAdFailed();
}
