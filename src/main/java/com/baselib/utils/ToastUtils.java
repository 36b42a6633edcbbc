/*
 * Single point through which already-built toasts are shown.
 */
package com.baselib.utils;

import android.widget.Toast;

public class ToastUtils {
    public static void show(Toast toast) {
        toast.show();
    }
}
