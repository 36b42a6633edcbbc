package clean;

/**
 * Display events of an interstitial ad; the app only ever clears it (ResultAdManager).
 */
public interface InterstitialEventListener {
}
