package com.nox;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the update SDK's check entry (com.nox.h.a): there is no update server, so the
 * check always tells the user the app is up to date.
 */
public class h {

    public static void a(Activity activity) {
        Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
    }
}
