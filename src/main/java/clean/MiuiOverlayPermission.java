/*
 * Opens and checks the overlay permission on MIUI. On API 23+, request uses the platform overlay
 * screen and isGranted uses canDrawOverlays. Below that, request picks a security-center editor
 * screen by the MIUI major version from getMiuiVersion, and isGranted uses the base app-op check.
 * A failed launch is reported and the same intent goes to jumpToSettings.
 */
package clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.talleren.lib.permission.JumpResult;
import com.talleren.lib.permission.RomUtils;
import com.talleren.lib.permission.SettingsLauncher;
import com.talleren.lib.permission.StatsReporter;

final class MiuiOverlayPermission extends BaseOverlayPermission {

    /**
     * Drops the first character of the version name and parses the rest, so "V8" gives 8. A
     * missing property or non-numeric remainder gives -1.
     */
    private static int getMiuiVersion() {
        String version = RomUtils.getSystemProperty("ro.miui.ui.version.name");
        if (version != null) {
            try {
                return Integer.parseInt(version.substring(1));
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    @Override
    public boolean request(Activity activity, String action) {
        Intent intent = new Intent();
        intent.putExtra("packagename", activity.getPackageName());
        result = JumpResult.TO_PERMISSION_INFO;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.setAction("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
        } else {
            int version = getMiuiVersion();
            // MIUI 5 gets no editor screen. The app settings open directly with result TO_SETTING,
            // and the intent is never launched.
            if (version == 5) {
                result = JumpResult.TO_SETTING;
                SettingsLauncher.openAppSettings(activity);
                return true;
            }
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", activity.getPackageName());
            // Version 8 uses PermissionsEditorActivity. Every other version, including -1 for
            // unknown, uses AppPermissionsEditorActivity.
            intent.setClassName("com.miui.securitycenter", version == 8 ? "com.miui.permcenter.permissions.PermissionsEditorActivity" :
                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        }

        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            StatsReporter.report("oem_jump_window_error",
                    Build.BRAND + "_" + Build.MODEL,
                    Build.VERSION.RELEASE
            );
            // If this launch also throws, jumpToSettings sets result to TO_SETTING and opens the
            // app settings.
            jumpToSettings(activity, intent);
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
