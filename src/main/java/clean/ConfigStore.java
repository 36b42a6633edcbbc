/*
 * Every call loads the file again from disk or from assets, with nothing cached. So a new local
 * copy takes effect on the next read, and every read opens a file.
 */
package clean;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a value from a named .prop file (java.util.Properties): the copy in the app's files dir
 * wins, then the one in assets; without either, or without the key, the caller's default.
 */
public class ConfigStore {

    public static String getString(Context context, String file, String key, String defValue) {
        Properties props = load(context, file);
        String value = props.getProperty(key);
        // Values are trimmed, so " 5 " reads as 5 in the number getters.
        return value == null ? defValue : value.trim();
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        try {
            // The default is passed in as a string, so a missing key parses back to it; a present
            // but unparsable value such as "abc" also yields the default.
            return Integer.parseInt(getString(context, file, key, String.valueOf(defValue)));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static long getLong(Context context, String file, String key, long defValue) {
        try {
            return Long.parseLong(getString(context, file, key, String.valueOf(defValue)));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * Float.parseFloat also accepts forms such as "1e3" and "NaN".
     */
    public static float getFloat(Context context, String file, String key, float defValue) {
        try {
            return Float.parseFloat(getString(context, file, key, String.valueOf(defValue)));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    private static Properties load(Context context, String file) {
        Properties props = new Properties();
        // A null context yields an empty set, so every getter returns its default.
        if (context == null) {
            return props;
        }
        File local = new File(context.getFilesDir(), file);
        // The local file replaces the asset entirely: keys that exist only in the asset are not
        // merged in.
        try (InputStream in = local.exists() ? new FileInputStream(local) : context.getAssets().open(file)) {
            props.load(in);
        } catch (Exception e) {
            // no such file: every key takes its default
        }
        return props;
    }
}
