/*
 * Names the single property file that the PropFileConfig base reads its ad settings from.
 */
package clean;

import android.content.Context;

/**
 * Ad config of page type 11, read from ads_config_11.prop.
 */
public class ElevenAdLoader extends PropFileConfig {

    private static final String[] CONFIG_FILES = {"ads_config_11.prop"};

    public ElevenAdLoader(Context context, int adType) {
        super(context);
    }

    @Override
    public String[] getPropFiles() {
        return CONFIG_FILES;
    }
}
