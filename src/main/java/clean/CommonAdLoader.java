/*
 * Supplies one shared static file list; the adType argument does not change which file is read.
 */
package clean;

import android.content.Context;

/**
 * Ad config of the common pages (types 1 and 4), read from common_ads_config.prop.
 */
public class CommonAdLoader extends PropFileConfig {

    private static final String[] CONFIG_FILES = {"common_ads_config.prop"};

    public CommonAdLoader(Context context, int adType) {
        super(context);
    }

    @Override
    public String[] getPropFiles() {
        return CONFIG_FILES;
    }
}
