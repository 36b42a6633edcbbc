/*
 * Formats byte counts with binary units.
 */
package com.baselib.utils;

import java.util.Locale;

/**
 * Byte counts as short text.
 */
public class SizeUtils {

    /** 512 -> "512 B", 1536 -> "1.5 KB", 10485760 -> "10.0 MB". */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit is TB: 10485760 gives 10240
        // KB, then 10.0 MB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
