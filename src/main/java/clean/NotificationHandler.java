/*
 * Handles the notification cleaner card (type 6). It logs a click, opens the cleaner, saves a flag
 * marking that the user has entered the feature, then posts an event. Every other type goes to the
 * next handler.
 */
package clean;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;

public class NotificationHandler implements ActionHandler {
    @Override
    public void handle(Activity activity, CleanItemData item, int type, ActionHandler next) {
        switch (type) {
            case 6:
                Analytics.logClick("HomePage", "Notification Cleaner", null);
                NotificationCleanHelper.open(activity, "HomePage");
                // The flag is saved before the event is posted, so anything reacting to the event
                // already sees it as true.
                PrefsStore.putBoolean(activity, "first_enter_nc_func", true);
                EventBus.getDefault().post(new NotificationCleanEvent());
                break;
            default:
                next.handle(activity, item, type, next);
                break;
        }
    }
}
