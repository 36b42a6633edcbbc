/*
 * Opens and checks the overlay permission on Huawei devices. request builds one intent, aimed at
 * the platform overlay screen on API 23+ or at a system-manager screen chosen by EMUI version
 * below that. Each time a launch fails it retargets that same intent at another component, finally
 * handing it to jumpToSettings. isGranted uses the same API-level split as the other overlay
 * permissions.
 */
package clean;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.talleren.lib.permission.JumpResult;
import com.talleren.lib.permission.RomUtils;
import com.talleren.lib.permission.StatsReporter;

final class HuaweiOverlayPermission extends BaseOverlayPermission {

    /**
     * Parses the EMUI version from the text after the first underscore, so a value such as abc_3.1
     * yields 3.1.
     */
    private static double getEmuiVersion() {
        try {
            String emui = RomUtils.getSystemProperty("ro.build.version.emui");
            // With no underscore, indexOf returns -1 and the whole string is parsed. A missing
            // property or non-numeric text lands in the catch block.
            return Double.parseDouble(emui.substring(emui.indexOf("_") + 1));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure counts as version 4.0, which selects the notification-manager screen
            // below.
            return 4.0;
        }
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
            // The exact double comparison holds because parsing "3.1" gives the same double as the
            // literal 3.1.
            if (getEmuiVersion() == 3.1) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
            } else {
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity"));
            }
        }
        // Each fallback replaces only the component, so on API 23+ the overlay action and package
        // data stay on the intent for the vendor screens too.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
            try {
                activity.startActivity(intent);
            } catch (Exception e1) {
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.permission.TabItem"));
                try {
                    activity.startActivity(intent);
                } catch (Exception e2) {
                    StatsReporter.report("oem_jump_window_error",
                            Build.BRAND + "_" + Build.MODEL,
                            Build.VERSION.RELEASE);
                    // On API 23+ jumpToSettings clears the component and retries the platform
                    // screen. Below 23 it relaunches the intent still aimed at TabItem.
                    jumpToSettings(activity, intent);
                }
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
