/*
 * Handles the app lock card (type 5) by logging a click and opening the password screen. Every
 * other type goes to the next handler.
 */
package clean;

import android.app.Activity;

import com.syvidor.applock.activity.AppLockPasswordActivity;

public class AppLockHandler implements ActionHandler {

    @Override
    public void handle(Activity activity, CleanItemData item, int type, ActionHandler next) {
        switch (type) {
            case 5:
                Analytics.logClick("HomePage", "Applock", null);
                AppLockPasswordActivity.start(activity);
                break;
            default:
                next.handle(activity, item, type, next);
                break;
        }
    }
}
