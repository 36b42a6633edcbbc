/*
 * Density-based unit conversion.
 */
package com.baselib.utils;

import android.content.Context;

public class DensityUtils {

    /** Converts dp to whole pixels for the display density, rounding to nearest. */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds the value: 10 dp at density 2.75 is 27.5, giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
