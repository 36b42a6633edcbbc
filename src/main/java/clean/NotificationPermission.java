/*
 * Opens this app's notification settings and reports whether notifications are enabled. On Vivo
 * devices request first tries the vendor status-bar settings screen. If that fails, it continues
 * on the same intent to the standard app notification screen, reporting each failed launch.
 * isGranted asks NotificationManagerCompat.
 */
package clean;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.talleren.lib.permission.AbstractPermission;
import com.talleren.lib.permission.RomUtils;
import com.talleren.lib.permission.StatsReporter;

public final class NotificationPermission extends AbstractPermission {

    @Override
    public boolean request(Activity activity, String action) {
        Intent intent = new Intent();
        // A successful Vivo launch returns at once, so the standard screen is never opened as
        // well.
        if (RomUtils.isVivo()) {
            intent.setComponent(new ComponentName("com.android.systemui", "com.vivo.systemui.statusbar.notification.settings.StatusbarSettingActivity"));
            intent.putExtra("fragment", "com.vivo.systemui.statusbar.notification.settings.NotificationManageFragment");
            try {
                activity.startActivity(intent);
                return true;
            } catch (Exception ex) {
                // After a Vivo launch failure, the code falls through to the standard screen using
                // the same intent without the Vivo component.
                intent.setComponent(null);
                StatsReporter.report("vivo_jump_notification_error",
                        Build.BRAND + "_" + Build.MODEL,
                        Build.VERSION.RELEASE
                );
            }
        }
        // The intent may still carry the Vivo "fragment" extra, but its component has been
        // cleared, so the action alone picks the screen.
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
        // Both the package extra and app_uid are supplied so the settings screen can identify the
        // app.
        intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            StatsReporter.report("jump_notification_error",
                    Build.BRAND + "_" + Build.MODEL,
                    Build.VERSION.RELEASE
            );
        }
        // Always returns true, even when the launch above threw.
        return true;
    }

    @Override
    public boolean isGranted(Context context, String action) {
        // Reflects whether notifications are enabled for the app; per-channel settings are not
        // examined.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
