/*
 * Shows a dialog at most once at a time and ignores a null dialog.
 */
package com.miletix.filesgo.utils;

import android.app.Dialog;

public class DialogUtils {

    /** Shows the dialog unless it is already showing. */
    public static void show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
