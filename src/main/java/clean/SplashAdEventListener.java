/*
 * Four callbacks with no arguments, one for each display event of a shown splash ad.
 */
package clean;

/**
 * Display events of a shown splash ad.
 */
public interface SplashAdEventListener {
    void onAdSkipped();

    void onAdTimeOver();

    void onAdImpressed();

    void onAdClicked();
}
