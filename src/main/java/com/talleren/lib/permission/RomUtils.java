/*
 * Each check reads Build fields or system properties afresh on every call, with no caching. The
 * window rules combine these checks; for example, usesToastWindow is true on Meizu or 360 devices.
 */
package com.talleren.lib.permission;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Tells vendor ROMs apart by Build fields and system properties, and what each allows for windows.
 */
public final class RomUtils {

    /**
     * Reads a system property through android.os.SystemProperties. Empty or unreadable gives null.
     */
    public static String getSystemProperty(String key) {
        try {
            // SystemProperties is not public API, so it is reached by reflection, and any failure,
            // such as a missing class or method, returns null.
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
            // Empty and missing properties both give null, so hasProperty is true only for a
            // property that is set and non-empty.
            return TextUtils.isEmpty((String) value) ? null : (String) value;
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean hasProperty(String key) {
        return getSystemProperty(key) != null;
    }

    private static boolean isMaker(String name) {
        // Case-insensitive substring match on manufacturer or brand; for example, manufacturer
        // HUAWEI becomes huawei and matches.
        return Build.MANUFACTURER.toLowerCase(Locale.US).contains(name)
                || Build.BRAND.toLowerCase(Locale.US).contains(name);
    }

    public static boolean isHuawei() {
        return isMaker("huawei") || hasProperty("ro.build.version.emui");
    }

    public static boolean isVivo() {
        return isMaker("vivo") || hasProperty("ro.vivo.os.version");
    }

    /**
     * ColorOS (OPPO), whose overlay screens OemOverlayPermission opens.
     */
    public static boolean isOemRom() {
        return isMaker("oppo") || hasProperty("ro.build.version.opporom");
    }

    public static boolean isMiui() {
        // MIUI is recognised only by its property, not by maker name.
        return hasProperty("ro.miui.ui.version.name");
    }

    public static boolean isMeizu() {
        return isMaker("meizu") || Build.DISPLAY.toLowerCase(Locale.US).contains("flyme");
    }

    public static boolean is360() {
        // Matches qiku or 360 anywhere in the manufacturer or brand.
        return isMaker("qiku") || isMaker("360");
    }

    /**
     * Flyme and 360 OS draw their own floating windows as toasts.
     */
    public static boolean usesToastWindow() {
        return isMeizu() || is360();
    }

    /**
     * MIUI and Vivo treat toast windows as floating windows and hide them without the permission.
     */
    public static boolean allowsToastWindow() {
        return !isMiui() && !isVivo();
    }

    /**
     * Vivo's permission manager hides third-party windows drawn over it.
     */
    public static boolean blocksOverlayWindow() {
        return isVivo();
    }

    /**
     * ColorOS hides overlays over its security center before Android 8.
     */
    public static boolean limitsOverlayWindow() {
        // Build.VERSION_CODES.O is API 26, so this holds on API 25 and below.
        return isOemRom() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }
}
