/*
 * Gives PropFileConfig the single prop file this page type reads; the context goes to the base
 * class.
 */
package clean;

import android.content.Context;

/**
 * Ad config of page type 10, read from ads_config_10.prop.
 */
public class TenAdLoader extends PropFileConfig {

    private static final String[] CONFIG_FILES = {"ads_config_10.prop"};

    public TenAdLoader(Context context, int adType) {
        super(context);
    }

    @Override
    public String[] getPropFiles() {
        return CONFIG_FILES;
    }
}
