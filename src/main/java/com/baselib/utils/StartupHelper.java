/*
 * Updates two stored values each time init runs: the first start time and the start count.
 */
package com.baselib.utils;

import android.content.Context;

import clean.PrefsStore;

/**
 * Records each app start: the time of the first one and how many there have been.
 */
public class StartupHelper {

    public static final String KEY_FIRST_START_TIME = "startup_first_time";
    public static final String KEY_START_COUNT = "startup_count";

    public static void init(Context context) {
        // A stored 0 means the time was never set, so the first start time is written once and
        // kept after that.
        if (PrefsStore.getLong(context, KEY_FIRST_START_TIME, 0L) == 0L) {
            PrefsStore.putLong(context, KEY_FIRST_START_TIME, System.currentTimeMillis());
        }
        PrefsStore.putInt(context, KEY_START_COUNT, PrefsStore.getInt(context, KEY_START_COUNT, 0) + 1);
    }
}
