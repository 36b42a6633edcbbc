/*
 * PermissionChecker calls isAvailable first, then isGranted or request with the registered name as
 * action.
 */
package com.talleren.lib.permission;

import android.app.Activity;
import android.content.Context;

/**
 * 权限策略：如何检查一项权限，以及如何把用户带到授予它的页面
 */
public interface Permission {

    boolean request(Activity activity, String action);

    boolean isGranted(Context context, String action);

    boolean isAvailable();
}
