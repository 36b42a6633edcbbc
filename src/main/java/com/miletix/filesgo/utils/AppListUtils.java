/*
 * filter drops system entries and this app's own package. merge keeps the entries of a full list
 * that a second list contains, in the order of the full list.
 */
package com.miletix.filesgo.utils;

import android.content.Context;

import clean.AppEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders the installed apps for the uninstall card.
 */
public class AppListUtils {

    /** The apps the user can uninstall: not system apps, not this app. */
    public static List<AppEntry> filter(Context context, List<AppEntry> list) {
        List<AppEntry> result = new ArrayList<>();
        for (AppEntry e : list) {
            if (!e.system && !context.getPackageName().equals(e.packageName)) {
                result.add(e);
            }
        }
        return result;
    }

    /** The filtered apps, in the order of the full list. */
    public static List<AppEntry> merge(Context context, List<AppEntry> list, List<AppEntry> filtered) {
        List<AppEntry> result = new ArrayList<>();
        for (AppEntry e : list) {
            // contains compares through AppEntry's equals. An entry repeated in list is kept each
            // time, and the work grows with the product of both list sizes.
            if (filtered.contains(e)) {
                result.add(e);
            }
        }
        return result;
    }
}
