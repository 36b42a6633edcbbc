/*
 * Supplies only the file list for PropFileConfig. It returns one shared static array, so writing
 * into that array would change the files of every instance.
 */
package clean;

import android.content.Context;

/**
 * Ad config of the app lock (type 1001), read from applock_ads_config.prop.
 */
public class ApplockAdLoader extends PropFileConfig {

    private static final String[] CONFIG_FILES = {"applock_ads_config.prop"};

    public ApplockAdLoader(Context context) {
        super(context);
    }

    @Override
    public String[] getPropFiles() {
        return CONFIG_FILES;
    }
}
