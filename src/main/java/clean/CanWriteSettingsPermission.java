/*
 * Checks whether the app may modify system settings. Requesting is inherited, so it still opens
 * the app's settings page.
 */
package clean;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public final class CanWriteSettingsPermission extends DefaultRuntimePermission {
    @Override
    public boolean isGranted(Context context, String action) {
        // Before API 23 this is treated as granted; from 23 on, Settings.System.canWrite decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return Settings.System.canWrite(context);
        }
    }
}
