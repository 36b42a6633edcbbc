/*
 * The position is read once, when an instance is built, and falls back to home_header when the
 * file or the key is missing.
 */
package clean;

/**
 * Request of the home header ad: its position id, from home_ad_config.prop (key header_ad_position).
 */
public class AdConfig {
    public final String positionId = ConfigStore.getString(AppContext.getContext(),
            "home_ad_config.prop", "header_ad_position", "home_header");
}
