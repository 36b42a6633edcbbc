/*
 * Load callbacks: failure of the whole request, failure of one source, a source being requested,
 * and a load result that also tells whether it came from cache.
 */
package clean;

import org.hulk.mediation.openapi.o;

/**
 * Load events of a splash ad request (org.hulk.mediation.openapi.o).
 */
public interface SplashAdLoadListener {
    void onAdFail(AdResponse response);

    void onAdLoaded(o ad, boolean isCached);

    void onAdSourceFail(AdResponse response, AdData data);

    void onAdSourceRequest(AdData data);
}
