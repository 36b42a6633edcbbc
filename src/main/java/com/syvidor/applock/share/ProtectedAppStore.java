/*
 * Both values are stored in Prefs as strings, the packages as one comma-joined list. Every call
 * reloads and parses that list, so there is no cache to go stale.
 */
package com.syvidor.applock.share;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The packages the app lock protects, and the kind of password ("pin" or "password"), persisted.
 */
public class ProtectedAppStore {
    private static final String KEY_APPS = "applock_protected_apps";
    private static final String KEY_LOCK_TYPE = "applock_lock_type";

    private static Set<String> load(Context context) {
        Set<String> apps = new LinkedHashSet<>();
        // An empty stored value splits into one empty string, which is skipped, so nothing saved
        // gives an empty set. The LinkedHashSet keeps the saved order and drops duplicates.
        for (String app : Prefs.getString(context, KEY_APPS, "").split(",")) {
            if (!app.isEmpty()) {
                apps.add(app);
            }
        }
        return apps;
    }

    private static void save(Context context, Set<String> apps) {
        Prefs.putString(context, KEY_APPS, TextUtils.join(",", apps));
    }

    /**
     * Synchronized so two read-modify-write calls cannot overwrite each other's change; adding a
     * package already present saves the same list.
     */
    public static synchronized void addApp(Context context, String packageName) {
        Set<String> apps = load(context);
        apps.add(packageName);
        save(context, apps);
    }

    public static synchronized void removeApp(Context context, String packageName) {
        Set<String> apps = load(context);
        apps.remove(packageName);
        save(context, apps);
    }

    public static synchronized void clearApps(Context context) {
        Prefs.putString(context, KEY_APPS, "");
    }

    public static synchronized boolean isProtected(Context context, String packageName) {
        return load(context).contains(packageName);
    }

    public static String getLockType(Context context) {
        // Falls back to password when no type was ever saved.
        return Prefs.getString(context, KEY_LOCK_TYPE, "password");
    }

    public static void setLockType(Context context, String type) {
        Prefs.putString(context, KEY_LOCK_TYPE, type);
    }
}
