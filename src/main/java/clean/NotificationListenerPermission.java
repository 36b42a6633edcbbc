/*
 * Opens the notification-listener access screen and checks whether any of this app's listeners is
 * enabled. request tries the settings action first, then a named settings activity and fragment.
 * isGranted scans the colon-separated secure setting of enabled listeners for a component in this
 * package.
 */
package clean;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.talleren.lib.permission.AbstractPermission;
import com.talleren.lib.permission.StatsReporter;

public final class NotificationListenerPermission extends AbstractPermission {

    /**
     * Reused by every isGranted call on this instance; setString points it at the newly read list
     * each time.
     */
    private final TextUtils.SimpleStringSplitter listenerSplitter;

    private final String settingsAction;

    public NotificationListenerPermission() {
        listenerSplitter = new TextUtils.SimpleStringSplitter(':');
        // Both branches name the notification-listener settings action; the literal is used below
        // API 18.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settingsAction = Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS;
        } else {
            settingsAction = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
        }
    }

    @Override
    public boolean request(Activity activity, String action) {
        Intent intent = new Intent(settingsAction);
        boolean success = false;
        try {
            activity.startActivity(intent);
            success = true;
        } catch (Exception e) {
        }
        // The second attempt keeps the action and names the settings activity and fragment
        // explicitly.
        if (!success) {
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.Settings$NotificationAccessSettingsActivity"));
            intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
            try {
                activity.startActivity(intent);
                success = true;
            } catch (Exception e) {
                success = false;
            }
        }
        if (!success) {
            StatsReporter.report("jump_notification_listen_error",
                    Build.BRAND + "_" + Build.MODEL,
                    Build.VERSION.RELEASE
            );
        }
        // Returns true even when both launches failed; the failure appears only in the report
        // above.
        return true;
    }

    @Override
    public boolean isGranted(Context context, String action) {
        String pkgName = context.getPackageName();
        // The setting holds flattened component names joined by ':', e.g.
        // "com.a/.Svc:com.b/com.b.L".
        final String flat = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if (flat != null) {
            listenerSplitter.setString(flat);
            while (listenerSplitter.hasNext()) {
                final String componentNameString = listenerSplitter.next().trim();
                // Matching on the package plus "/" keeps "com.a" from matching "com.ab/.Svc".
                if (componentNameString.startsWith(pkgName + "/")) {
                    return true;
                }
            }
        } else {
            // A missing setting is reported and falls through to not granted.
            StatsReporter.report("check_notification_listen_error",
                    Build.BRAND + "_" + Build.MODEL,
                    Build.VERSION.RELEASE
            );
        }
        return false;
    }
}
