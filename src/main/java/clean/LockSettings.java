/*
 * Wraps one preferences flag for the app lock, which reads as on until it is first written.
 * getInstance builds a new wrapper on every call, and all wrappers read the same stored key.
 */
package clean;

import android.content.Context;

/**
 * Whether the app lock is switched on (persisted; on until turned off).
 */
public class LockSettings {
    private static final String KEY_ENABLED = "applock_enabled";
    private final Context context;

    private LockSettings(Context context) {
        this.context = context;
    }

    public static LockSettings getInstance(Context context) {
        return new LockSettings(context);
    }

    public boolean isEnabled() {
        return PrefsStore.getBoolean(context, KEY_ENABLED, true);
    }

    public void setEnabled(boolean enabled) {
        PrefsStore.putBoolean(context, KEY_ENABLED, enabled);
    }
}
