/*
 * Points PropFileConfig at two result ad files. getString looks in the first file, then the
 * second, so keys in the first file win.
 */
package clean;

import android.content.Context;

/**
 * Ad config of the result pages (types 301-327), read from the result ad prop files.
 */
public class ResultAdLoader extends PropFileConfig {

    private static final String[] CONFIG_FILES = {"juhe_result_ads_config.prop", "result_ads_config.prop"};

    public ResultAdLoader(Context context, int adType) {
        super(context);
    }

    @Override
    public String[] getPropFiles() {
        return CONFIG_FILES;
    }
}
