/*
 * Converts density-independent pixels to pixels by delegating to DensityUtils.
 */
package com.miletix.filesgo.utils;

import android.content.Context;

import com.baselib.utils.DensityUtils;

public class ScreenUtils {

    public static int dip2px(Context context, float dip) {
        return DensityUtils.dp2px(context, dip);
    }
}
