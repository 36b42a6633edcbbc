/*
 * UI guards: whether a context's activity is still usable, and a debounce for taps.
 */
package com.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.SystemClock;

public class UiUtils {

    private static final long FAST_CLICK_MS = 500L;
    /**
     * Static, so it is shared by every caller: a tap anywhere blocks taps everywhere.
     */
    private static long lastClickTime;

    /** True while the context is (or wraps) an activity that is neither finishing nor destroyed. */
    public static boolean isActivityAlive(Context context) {
        // Unwraps wrapper contexts until an Activity or a non-wrapper is reached; an application
        // context ends with false.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /** True when called again within 500 ms of the last accepted click. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A rejected click does not move the window: taps at 0, 300 and 600 ms give false, true,
        // false.
        if (now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
