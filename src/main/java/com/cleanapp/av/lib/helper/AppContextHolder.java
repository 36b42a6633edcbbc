/*
 * Gives the antivirus code the application context by returning whatever AppContext currently
 * holds.
 */
package com.cleanapp.av.lib.helper;

import android.content.Context;

import clean.AppContext;

/**
 * The antivirus library's access to the application context, which App hands to AppContext.
 */
public class AppContextHolder {
    public static Context getContext() {
        return AppContext.getContext();
    }
}
