/*
 * Points PropFileConfig at the single simple ad file, so getString and isInvalid look only at
 * simple_ads_config.prop.
 */
package clean;

import android.content.Context;

/**
 * Ad config of the simple pages (types 15-25), read from simple_ads_config.prop.
 */
public class SimpleAdLoader extends PropFileConfig {

    private static final String[] CONFIG_FILES = {"simple_ads_config.prop"};

    public SimpleAdLoader(Context context, int adType) {
        super(context);
    }

    @Override
    public String[] getPropFiles() {
        return CONFIG_FILES;
    }
}
