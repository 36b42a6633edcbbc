/*
 * Reads one integer flag from ConfigStore; any stored value other than 1 turns the row off.
 */
package com.miletix.filesgo.utils;

import android.content.Context;

import clean.ConfigStore;

public class AppUtils {

    /** Whether the settings screen shows its optional row 3: key "setting_enable" of setting.prop, on by default. */
    public static boolean isSettingEnabled(Context context) {
        return ConfigStore.getInt(context, "setting.prop", "setting_enable", 1) == 1;
    }
}
