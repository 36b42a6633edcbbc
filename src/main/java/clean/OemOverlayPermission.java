/*
 * Opens a vendor floating-window list so the user can grant the overlay permission. If neither
 * vendor screen opens, it falls back to jumpToSettings. isGranted reads the system state
 * separately, by API level. request sets the inherited result to TO_PERMISSION_INFO before any
 * launch, so that value stands whichever screen ends up opening.
 */
package clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.talleren.lib.permission.JumpResult;
import com.talleren.lib.permission.StatsReporter;

/**
 * Overlay permission for devices that match the OEM (ColorOS) check. It tries the two vendor
 * floating window lists, then jumpToSettings.
 */
final class OemOverlayPermission extends BaseOverlayPermission {

    @Override
    public boolean request(Activity activity, String action) {
        Intent intent = new Intent();
        // The same intent, carrying this extra, is reused for both vendor activities and then
        // handed to jumpToSettings.
        intent.putExtra("packagename", activity.getPackageName());
        result = JumpResult.TO_PERMISSION_INFO;
        intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // The first vendor activity could not be started, so the same intent is pointed at the
            // second vendor package and tried again.
            intent.setClassName("com.color.safecenter", "com.color.safecenter.permission.floatwindow.FloatWindowListActivity");
            try {
                activity.startActivity(intent);
            } catch (Exception e1) {
                // Both vendor screens failed; the device brand, model and release are reported
                // before falling back to the settings jump.
                StatsReporter.report("oem_jump_window_error",
                        Build.BRAND + "_" + Build.MODEL,
                        Build.VERSION.RELEASE
                );
                jumpToSettings(activity, intent);
            }
        }
        // Always true, whichever screen was opened, including after the fallback.
        return true;
    }

    @Override
    public boolean isGranted(Context context, String action) {
        // API 23 and up asks Settings directly, 21 and 22 use checkOverlayOp, and anything older
        // is treated as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return checkOverlayOp(context);
        }
        return true;
    }
}
