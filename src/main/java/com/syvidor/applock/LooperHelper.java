/*
 * Exposes LooperUtils' looper through a getMainLooper method.
 */
package com.syvidor.applock;

import android.os.Looper;

import com.baselib.utils.LooperUtils;

public class LooperHelper {
    public static Looper getMainLooper() {
        return LooperUtils.getLooper();
    }
}
