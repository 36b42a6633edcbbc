/*
 * Property-file config that names preview_ads_config.prop as its only file; reading it is left to
 * PropFileConfig.
 */
package clean;

import android.content.Context;

public class PreviewAdsConfig extends PropFileConfig {

    private static final String[] CONFIG_FILES = {"preview_ads_config.prop"};

    private int mode;

    public PreviewAdsConfig(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    public String[] getPropFiles() {
        return CONFIG_FILES;
    }
}
