/*
 * Checks this app's own overlay app-op mode for its uid and package.
 */
package com.baselib.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

/**
 * The overlay app-op: some ROMs deny it even when the overlay setting says granted.
 */
public class OverlayChecker {

    public static boolean isAllowed(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = ops.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), context.getPackageName());
        // Both MODE_ALLOWED and MODE_DEFAULT count as allowed; only the ignored or errored modes
        // deny.
        return mode != AppOpsManager.MODE_IGNORED && mode != AppOpsManager.MODE_ERRORED;
    }
}
