/*
 * Sends with code 0 and no fill-in Intent. A cancelled PendingIntent is not rethrown; it is
 * reported to StatsReporter as pending_intent_error with brand_model and the Android release.
 */
package com.talleren.lib.permission;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Sends a PendingIntent, which may start an activity even while another app is in front.
 */
public final class PendingIntentLauncher {

    public static void launch(Context context, PendingIntent intent) {
        try {
            intent.send(context, 0, null);
        } catch (PendingIntent.CanceledException e) {
            StatsReporter.report("pending_intent_error",
                    Build.BRAND + "_" + Build.MODEL,
                    Build.VERSION.RELEASE
            );
        }
    }
}
