/*
 * Opens the usage-access settings screen and checks the GET_USAGE_STATS app op for this app's own
 * uid. Launch and check failures are reported but handled differently: request still returns true,
 * while the check returns false.
 */
package clean;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.talleren.lib.permission.AbstractPermission;
import com.talleren.lib.permission.StatsReporter;

public final class UsageAccessPermission extends AbstractPermission {
    @Override
    public boolean request(Activity activity, String action) {
        // The generic usage-access list opens; no extra picks out this app.
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
           StatsReporter.report("jump_usage_error",
                    Build.BRAND + "_" + Build.MODEL,
                    Build.VERSION.RELEASE
            );
        }
        // Returns true even when the launch threw; only the report records the failure.
        return true;
    }

    @Override
    public boolean isGranted(Context context, String action) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info;
        try {
            // The uid is read from this package's ApplicationInfo, so the check is about the app
            // itself, not whichever process is calling.
            info = pm.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager aom = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Anything other than MODE_ALLOWED counts as not granted, including a default mode.
            if (aom.checkOp(AppOpsManager.OPSTR_GET_USAGE_STATS, info.uid,
                    context.getPackageName()) != AppOpsManager.MODE_ALLOWED) {
                return false;
            }
        } catch (Exception e) {
            // A lookup or app-op failure is reported and counts as not granted.
            StatsReporter.report("check_usage_error",
                    Build.BRAND + "_" + Build.MODEL,
                    Build.VERSION.RELEASE
            );
            return false;
        }
        return true;
    }
}
