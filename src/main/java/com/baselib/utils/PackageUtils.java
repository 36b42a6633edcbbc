/*
 * Asks PackageManager about a package by name, turning the not-found exception into false.
 */
package com.baselib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Installed-package checks.
 */
public class PackageUtils {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Only the package's existence matters here, so flags 0 ask for no extra info.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Installed and enabled. */
    public static boolean isAppAvailable(Context context, String packageName) {
        try {
            // A package that is installed but disabled gives false here, while isInstalled returns
            // true.
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
