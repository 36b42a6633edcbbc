package clean;

import android.content.Context;

/**
 * A config read from the .prop files that the subclass names; the first file holding a key wins.
 */
public abstract class PropFileConfig {

    protected final Context context;

    public PropFileConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public abstract String[] getPropFiles();

    public String getString(String key, String defValue) {
        for (String file : getPropFiles()) {
            String value = ConfigStore.getString(context, file, key, null);
            if (value != null) {
                return value;
            }
        }
        return defValue;
    }

    public int getInt(String key, int defValue) {
        try {
            return Integer.parseInt(getString(key, String.valueOf(defValue)));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public long getLong(String key, long defValue) {
        try {
            return Long.parseLong(getString(key, String.valueOf(defValue)));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
