/*
 * Holds a context and a duration so callers can show string-resource toasts with one call.
 */
package com.baselib.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast with the duration given at construction (Toast.LENGTH_SHORT or LENGTH_LONG).
 */
public class ToastHelper {

    private final Context context;
    private final int duration;

    public ToastHelper(Context context, int duration) {
        this.context = context;
        this.duration = duration;
    }

    public void show(int resId) {
        // Each call makes a new Toast; toasts shown earlier are not cancelled.
        Toast.makeText(context, resId, duration).show();
    }
}
