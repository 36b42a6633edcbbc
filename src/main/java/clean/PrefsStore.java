/*
 * Static helpers over private SharedPreferences. Every call resolves the file through the
 * application context, reads with a caller-supplied default and writes with apply. Only the
 * boolean methods accept a file name; the int, long and string methods always use DEFAULT_FILE, so
 * values written through a named file can only be reached again with the boolean overloads.
 */
package clean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences access: the app's default file, or a named one through the overloads that
 * take a file name first.
 */
public class PrefsStore {

    /**
     * Name of the preferences file used by every method that takes no file argument.
     */
    public static final String DEFAULT_FILE = "app_prefs";

    private static SharedPreferences prefs(Context context, String file) {
        // Going through the application context makes the file the same whichever Context the
        // caller passes.
        return context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // Delegates with DEFAULT_FILE, so both boolean forms read the same value for the same key.
        return getBoolean(context, DEFAULT_FILE, key, defValue);
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return prefs(context, file).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putBoolean(context, DEFAULT_FILE, key, value);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        // apply returns at once and writes in the background, so a failed write is never reported
        // to the caller.
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context, DEFAULT_FILE).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context, DEFAULT_FILE).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        // The default comes back when the key is absent; a key stored under another type makes the
        // getter throw ClassCastException.
        return prefs(context, DEFAULT_FILE).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context, DEFAULT_FILE).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context, DEFAULT_FILE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context, DEFAULT_FILE).edit().putString(key, value).apply();
    }
}
