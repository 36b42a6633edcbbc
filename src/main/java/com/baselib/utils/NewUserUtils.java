/*
 * Compares the time since install against a window given in hours.
 */
package com.baselib.utils;

import android.content.Context;

import clean.AppInstallInfo;

/**
 * New-user period: the first hours after the app was installed.
 */
public class NewUserUtils {

    public static boolean isNewUser(Context context, float hours) {
        long installTime = AppInstallInfo.getInstallTime(context);
        // For 24 hours the window is 86400000 ms; an install exactly that old or older is not new.
        return System.currentTimeMillis() - installTime < (long) (hours * 3600000L);
    }
}
