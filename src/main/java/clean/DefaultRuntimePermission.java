/*
 * Fallback handling for ordinary runtime permissions, where the action string is used as the
 * permission name.
 */
package clean;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.talleren.lib.permission.Permission;
import com.talleren.lib.permission.SettingsLauncher;

public class DefaultRuntimePermission implements Permission {

    /**
     * One shared stateless instance that callers can reuse instead of constructing their own.
     */
    public static final DefaultRuntimePermission INSTANCE = new DefaultRuntimePermission();

    @Override
    public boolean request(Activity activity, String action) {
        // Never shows the system permission dialog; it opens the app's settings page and always
        // reports that it acted.
        SettingsLauncher.openAppSettings(activity);
        return true;
    }

    @Override
    public boolean isGranted(Context context, String action) {
        // Below API 23, permissions count as granted; otherwise checkSelfPermission is compared
        // with PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return ContextCompat.checkSelfPermission(context, action) == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
