/*
 * Checks runtime permissions by passing the same context and permissions to
 * PermissionUtils.hasPermissions.
 */
package com.k.permission;

import android.content.Context;

/**
 * Runtime permission checks, answered by PermissionUtils.
 */
public final class PermissionChecker {

    public static boolean hasPermissions(Context context, String... permissions) {
        return PermissionUtils.hasPermissions(context, permissions);
    }
}
