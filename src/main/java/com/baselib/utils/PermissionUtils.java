/*
 * Checks the usage-stats app-op for this app's uid and package.
 */
package com.baselib.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

/**
 * Usage access (the app-usage statistics the uninstall card reads).
 */
public class PermissionUtils {
    public static boolean isGranted(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts as granted; MODE_DEFAULT and every other mode answer false.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
