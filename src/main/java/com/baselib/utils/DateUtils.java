/*
 * Day arithmetic on millisecond times.
 */
package com.baselib.utils;

import java.util.concurrent.TimeUnit;

public class DateUtils {
    /** Whole days from one time in milliseconds to another. */
    public static int daysBetween(long from, long to) {
        // Truncates toward zero: 36 hours gives 1, and -36 hours gives -1.
        return (int) TimeUnit.MILLISECONDS.toDays(to - from);
    }
}
