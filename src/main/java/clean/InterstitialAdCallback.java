/*
 * Callback for one interstitial request: either the loaded ad object or a failure that carries no
 * detail.
 */
package clean;

import org.hulk.mediation.openapi.f;

/**
 * Result of ResultAdManager.loadInterstitialAd.
 */
public interface InterstitialAdCallback {
    void onAdLoaded(f interstitialAd);

    void onAdFailed();
}
