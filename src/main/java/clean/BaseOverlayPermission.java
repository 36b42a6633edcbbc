package clean;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;

import com.talleren.lib.permission.AbstractPermission;
import com.talleren.lib.permission.JumpResult;
import com.talleren.lib.permission.SettingsLauncher;
import com.talleren.lib.permission.StatsReporter;

import java.lang.reflect.Method;

/**
 * Base for the overlay strategies. result stays TO_ERROR until a request sets it.
 */
abstract class BaseOverlayPermission extends AbstractPermission {

    protected JumpResult result;

    protected BaseOverlayPermission() {
        result = JumpResult.TO_ERROR;
    }

    /**
     * checkOp(int, int, String) is reached through reflection. Any failure is reported and treated
     * as granted, so callers never get false just because the check could not run.
     */
    protected static boolean checkOverlayOp(Context context) {
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            // 24 is the app op code of SYSTEM_ALERT_WINDOW
            int result = (Integer) method.invoke(appOpsManager, 24,
                    Binder.getCallingUid(), context.getPackageName());
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            StatsReporter.report("check_window_error",
                    Build.BRAND + "_" + Build.MODEL,
                    Build.VERSION.RELEASE
            );
            return true;
        }
    }

    /**
     * On API 23 and later this overwrites the intent's action and data with the overlay screen for
     * this package, and drops any vendor component it still names. If the launch throws, result becomes TO_SETTING and the app's settings page
     * opens instead.
     */
    protected final void jumpToSettings(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.setAction("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.setComponent(null);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            StatsReporter.report("jump_window_error",
                    Build.BRAND + "_" + Build.MODEL,
                    Build.VERSION.RELEASE
            );
            result = JumpResult.TO_SETTING;
            SettingsLauncher.openAppSettings(context);
        }
    }

    public final JumpResult getResult() {
        return result;
    }
}
