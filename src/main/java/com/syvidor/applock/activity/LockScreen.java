/*
 * Instances only hold a Context for show. The screen to dismiss is shared through the static
 * current, which the verify screen sets with attach, so any instance can dismiss whichever screen
 * was attached last.
 */
package com.syvidor.applock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * The lock screen: the verify-password screen opened in a task of its own for a locked package.
 * The right password unlocks that package and the screen goes, showing the app again.
 */
public class LockScreen {
    /**
     * Weak, so a finished verify screen is not kept alive.
     */
    private static WeakReference<Activity> current;
    private final Context context;

    private LockScreen(Context context) {
        this.context = context;
    }

    public static LockScreen get(Context context) {
        return new LockScreen(context);
    }

    static void attach(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public void show(String packageName) {
        AppLockVerifyPasswordActivity.start(context, "status_lock", packageName,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    public void dismiss() {
        Activity activity = current == null ? null : current.get();
        if (activity != null) {
            activity.finish();
        }
        // Cleared even when the activity was already gone, so a second dismiss does nothing.
        current = null;
    }
}
