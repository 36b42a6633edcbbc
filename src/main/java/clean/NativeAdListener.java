/*
 * Listener for a native ad request: called when it is sent, when it loads (isCache marks a cached
 * ad) or when it fails.
 */
package clean;

import org.hulk.mediation.openapi.h;

/**
 * Load events of a native ad request (org.hulk.mediation.openapi.i).
 */
public interface NativeAdListener {
    void onAdFailed(AdResponse adResponse, AdData adData);

    void onAdLoaded(h nativeAd, boolean isCache);

    void onAdRequest(AdData adData);
}
