/*
 * Grants need nothing here; only goSettingPage true acts, opening app settings with the
 * application context, so an override that skips super loses that step.
 */
package com.talleren.lib.permission;

import clean.AppContext;

/**
 * Answer to a runtime permission request.
 */
public class PermissionCallback {

    /**
     * @param goSettingPage true when a refused permission can no longer be asked for, so only the
     *                      app's settings page can grant it; that page is then opened
     * @param denied        the permissions that were refused, empty when all were granted
     */
    public void onResult(boolean goSettingPage, String... denied) {
        if (goSettingPage) {
            SettingsLauncher.openAppSettings(AppContext.getContext());
        }
    }
}
