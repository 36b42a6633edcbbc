/*
 * An eager singleton; isEnabled rereads the prop file on every call, so a changed file in the
 * files dir takes effect on the next call, and a non-numeric value counts as on.
 */
package clean;

/**
 * Master switch of interstitial ads: interstitial_ad_switch in juhe_result_ads_config.prop, on (1)
 * unless set otherwise.
 */
public class AdSwitch {

    private static final AdSwitch instance = new AdSwitch();

    public static AdSwitch getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return ConfigStore.getInt(AppContext.getContext(), "juhe_result_ads_config.prop",
                "interstitial_ad_switch", 1) == 1;
    }
}
