/*
 * Checks and requests the floating-window permission on Vivo devices through the vendor's own
 * providers and screens. isGranted reads the app's mode from one of two content providers via
 * queryFloatWindowMode. It falls back to the platform checks only when neither provider yields a
 * mode. request tries three permission-manager screens in turn on one shared intent, ending in
 * jumpToSettings. result is set to TO_PERMISSION_INFO before any launch and only jumpToSettings
 * changes it.
 */
package clean;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.talleren.lib.permission.JumpResult;
import com.talleren.lib.permission.StatsReporter;

final class VivoOverlayPermission extends BaseOverlayPermission {

    /**
     * Returns the mode stored for this package in the first matching row, or -1 when there is no
     * cursor, no row, or the column cannot be read. Callers treat any negative value as no answer.
     */
    private static int queryFloatWindowMode(Context context, String url) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(url);
        Cursor cursor;
        // Rows are selected by package name, and only the first matching row is read.
        cursor = resolver.query(uri, null, "pkgname = ?", new String[]{context.getPackageName()}, null);
        int queryResult = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String columnName;
                // The iqoo provider names its column "currentlmode"; any other URL reads
                // "currentmode".
                if ("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp".equals(url)) {
                    columnName = "currentlmode";
                } else {
                    columnName = "currentmode";
                }
                try {
                    // If the column is absent, getColumnIndex returns -1 and getInt throws; the
                    // catch turns that into -1.
                    queryResult = cursor.getInt(cursor.getColumnIndex(columnName));
                } catch (Exception e) {
                    queryResult = -1;
                }
                // The cursor is closed on both the found-row and empty paths before returning.
                cursor.close();
                return queryResult;
            }
            cursor.close();
        }

        return queryResult;
    }

    @Override
    public boolean request(Activity activity, String action) {
        Intent intent = new Intent();
        intent.putExtra("packagename", activity.getPackageName());
        result = JumpResult.TO_PERMISSION_INFO;
        boolean success = false;

        // The first attempt sets both the class and the action. Later attempts change only the
        // class, so this action stays on the intent.
        intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
        intent.setAction("secure.intent.action.softPermissionDetail");
        try {
            activity.startActivity(intent);
            success = true;
        } catch (Exception e) {
        }

        if (!success) {
            intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
            // The tabId extra added here is also carried into the third attempt.
            intent.putExtra("tabId", "1");
            try {
                activity.startActivity(intent);
                success = true;
            } catch (Exception e) {
            }
        }

        if (!success) {
            intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.FloatWindowManagerActivity");
            try {
                activity.startActivity(intent);
                success = true;
            } catch (Exception e) {
            }
        }
        // Only after all three vendor screens fail is the failure reported and jumpToSettings
        // used. That sets TO_SETTING if its own launch also throws.
        if (!success) {
            StatsReporter.report("oem_jump_window_error",
                    Build.BRAND + "_" + Build.MODEL,
                    Build.VERSION.RELEASE
            );
            jumpToSettings(activity, intent);
        }
        return true;
    }

    @Override
    public boolean isGranted(Context context, String action) {
        // A mode of 0 means the floating window is allowed
        int mode = queryFloatWindowMode(context, "content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp");
        // The second provider is queried only when the first gave no mode. A first-provider mode
        // of 1 already yields not granted.
        if (mode < 0) {
            mode = queryFloatWindowMode(context, "content://com.vivo.permissionmanager.provider.permission/float_window_apps");
            if (mode < 0) {
                StatsReporter.report("vivo_window_check_error",
                        Build.BRAND + "_" + Build.MODEL,
                        Build.VERSION.RELEASE
                );
                // With neither provider answering: canDrawOverlays on API 23+, the app-op check on
                // 21–22, and granted on older releases.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        return Settings.canDrawOverlays(context);
                    } else {
                        return checkOverlayOp(context);
                    }
                } else {
                    return true;
                }
            } else {
                // Only mode 0 counts as granted, so a second-provider mode of 1 means not granted.
                return mode == 0;
            }
        } else {
            return mode == 0;
        }
    }
}
