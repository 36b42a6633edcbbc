/*
 * init must run before any getter. Until then all three getters return null, and getConfigValue
 * falls back to its default because ConfigStore returns an empty set for a null context. All three
 * getters return the same object.
 */
package clean;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for code that has none at hand, and reads config values.
 */
public class AppContext {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    public static Context getInstance() {
        return application;
    }

    public static Context getApplicationContext() {
        return application;
    }

    public static String getConfigValue(String file, String key, String defValue) {
        return ConfigStore.getString(application, file, key, defValue);
    }
}
