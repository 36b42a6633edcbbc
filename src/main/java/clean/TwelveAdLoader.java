/*
 * Gives PropFileConfig the single prop file this page type reads; the context goes to the base
 * class.
 */
package clean;

import android.content.Context;

/**
 * Ad config of page type 12, read from ads_config_12.prop.
 */
public class TwelveAdLoader extends PropFileConfig {

    private static final String[] CONFIG_FILES = {"ads_config_12.prop"};

    public TwelveAdLoader(Context context, int adType) {
        super(context);
    }

    @Override
    public String[] getPropFiles() {
        return CONFIG_FILES;
    }
}
