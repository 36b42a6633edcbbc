/*
 * Looks up the framework's navigation bar height dimension for one orientation, and can answer 0
 * on devices with a permanent menu key.
 */
package com.baselib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewConfiguration;

/**
 * Height of the system navigation bar.
 */
public class NavigationBarUtils {

    private final Context context;
    private final boolean onlyIfPresent;
    private final boolean portrait;

    /**
     * @param onlyIfPresent answer 0 on devices with a hardware menu key (no on-screen bar)
     * @param portrait      read the portrait height, else the landscape one
     */
    public NavigationBarUtils(Context context, boolean onlyIfPresent, boolean portrait) {
        this.context = context;
        this.onlyIfPresent = onlyIfPresent;
        this.portrait = portrait;
    }

    public int getNavigationBarHeight() {
        if (onlyIfPresent && ViewConfiguration.get(context).hasPermanentMenuKey()) {
            return 0;
        }
        Resources res = context.getResources();
        // getIdentifier returns 0 when the platform does not define the dimen, so such devices get
        // 0 rather than an exception.
        int id = res.getIdentifier(portrait ? "navigation_bar_height"
                : "navigation_bar_height_landscape", "dimen", "android");
        // getDimensionPixelSize gives whole pixels, already scaled for the display.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
