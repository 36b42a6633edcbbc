/*
 * Single accessor for the looper the app's handlers use.
 */
package com.baselib.utils;

import android.os.Looper;

/**
 * The looper the app's handlers run on: the main one.
 */
public class LooperUtils {
    public static Looper getLooper() {
        return Looper.getMainLooper();
    }
}
