/*
 * Static router with no screen of its own. With a stored password it opens verification tagged
 * act_home, which leads to act_main, the app list; without one it opens setup from home.
 */
package com.syvidor.applock.activity;

import android.app.Activity;

/**
 * Entry of the app lock from the home screen: sets a password first, else asks for it and then
 * opens the app list.
 */
public class AppLockPasswordActivity {
    public static void start(Activity activity) {
        if (AppLockPasswordInitActivity.hasPassword(activity)) {
            AppLockVerifyPasswordActivity.start(activity, "act_home", "act_main", 0);
        } else {
            AppLockPasswordInitActivity.start(activity, -1, AppLockPasswordInitActivity.FROM_HOME);
        }
    }
}
