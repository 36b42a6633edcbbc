/*
 * The password goes through Prefs as a string, with empty meaning none. The unlocked set is static
 * and held in memory, so a new process starts with every app locked. The set's methods are
 * synchronized on the class.
 */
package com.syvidor.applock.share;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * The app lock password (persisted) and which apps were unlocked by it (in memory). Every app
 * counts as locked until the right password unlocks it; setAppLocked and resetLocks lock again.
 */
public class LockState {
    private static final String KEY_PASSWORD = "applock_password";
    /**
     * Holds only unlocked packages, so an unknown package counts as locked.
     */
    private static final Set<String> unlockedApps = new HashSet<>();

    public static void setAppPassword(Context context, String password) {
        Prefs.putString(context, KEY_PASSWORD, password);
    }

    public static String getAppPassword(Context context) {
        return Prefs.getString(context, KEY_PASSWORD, "");
    }

    public static void clearAppPasswords(Context context) {
        // Writes an empty string rather than removing the key, and getAppPassword reads that as no
        // password.
        Prefs.putString(context, KEY_PASSWORD, "");
    }

    public static synchronized void setAppUnlocked(String packageName) {
        unlockedApps.add(packageName);
    }

    public static synchronized void setAppLocked(String packageName) {
        unlockedApps.remove(packageName);
    }

    public static synchronized boolean isAppLocked(String packageName) {
        return !unlockedApps.contains(packageName);
    }

    public static synchronized void resetLocks() {
        unlockedApps.clear();
    }
}
