/*
 * A single static lookup; it reads the package manager again on every call, with no caching.
 */
package clean;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Install facts of this app, read from the package manager.
 */
public class AppInstallInfo {

    /** First install time in ms, or 0 when the package cannot be read. */
    public static long getInstallTime(Context context) {
        try {
            // Flags 0 asks for the basic package info, which already carries firstInstallTime.
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }
}
