/*
 * Listener for an interstitial request: called when it is sent, when it loads (isCache marks a
 * cached ad) and when it fails, along with the response.
 */
package clean;

import org.hulk.mediation.openapi.f;

/**
 * Load events of an interstitial ad request (org.hulk.mediation.openapi.f).
 */
public interface InterstitialListener {
    void onAdFailed(AdResponse adResponse, AdData adData);

    void onAdLoaded(f interstitialAd, boolean isCache);

    void onAdRequest(AdData adData);
}
