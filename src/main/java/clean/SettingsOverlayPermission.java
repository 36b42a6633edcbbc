/*
 * Opens and checks the overlay permission on ROMs where OemPermissionRouter detects 360. request
 * tries the platform overlay screen on API 23+ or the settings app's overlay activity below that.
 * It then tries the 360 security app's entry screen, and finally jumpToSettings. isGranted uses
 * the shared API-level split.
 */
package clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.talleren.lib.permission.JumpResult;
import com.talleren.lib.permission.StatsReporter;

final class SettingsOverlayPermission extends BaseOverlayPermission {
    @Override
    public boolean request(Activity activity, String action) {
        Intent intent = new Intent();
        intent.putExtra("packagename", activity.getPackageName());
        result = JumpResult.TO_PERMISSION_INFO;
        // On API 23+ no component is set, so the system resolves the overlay action for this
        // package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.setAction("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
        } else {
            // Below API 23 the intent has no action and relies entirely on this explicit settings
            // activity.
            intent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // Only the component changes, so on API 23+ the overlay action and package data travel
            // to the 360 app as well.
            intent.setClassName("com.qihoo360.mobilesafe",  "com.qihoo360.mobilesafe.ui.index.AppEnterActivity");
            try {
                activity.startActivity(intent);
            } catch (Exception e1) {
                StatsReporter.report("oem_jump_window_error",
                        Build.BRAND + "_" + Build.MODEL,
                        Build.VERSION.RELEASE
                );
                // If this final launch throws, result becomes TO_SETTING and the app settings
                // open.
                jumpToSettings(activity, intent);
            }
        }
        return true;
    }

    @Override
    public boolean isGranted(Context context, String action) {
        // canDrawOverlays on API 23+, the base app-op check on 21–22, and granted on older
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return checkOverlayOp(context);
        }
        return true;
    }
}
