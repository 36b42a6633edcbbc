/*
 * Clears FLAG_KEEP_SCREEN_ON on the activity's window so the normal screen timeout applies again;
 * other window flags are left as they are.
 */
package clean;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Lets the screen turn off and lock again once an app lock screen is no longer visible.
 */
public class ScreenLockHelper {
    public static void release(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
