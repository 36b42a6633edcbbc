/*
 * Builds an intent for the application details settings screen of the running package and starts
 * it from any context. A failed start is not rethrown; it is reported with the device brand and
 * model and the Android release.
 */
package com.talleren.lib.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens this app's details page in the system settings, the last resort of every strategy.
 */
public final class SettingsLauncher {

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        // On Android, starting an activity from a context that is not an Activity needs a new
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            StatsReporter.report("jump_app_settings_error",
                    Build.BRAND + "_" + Build.MODEL,
                    Build.VERSION.RELEASE
            );
        }
    }
}
