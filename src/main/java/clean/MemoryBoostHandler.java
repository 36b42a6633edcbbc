/*
 * Handles the memory boost card (type 3) by logging a click and starting the boost screen. It
 * passes "HomePage" as the source and uses request code 3. Other types are passed to the next
 * handler.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.boost.NotificationBoostActivity;

public class MemoryBoostHandler implements ActionHandler {
    @Override
    public void handle(Activity activity, CleanItemData item, int type, ActionHandler next) {
        switch (type) {
            case 3:
                Analytics.logClick("HomePage", "Memory Boost", null);
                Intent intent = new Intent(activity, NotificationBoostActivity.class);
                intent.putExtra("key_statistic_constants_from_source", "HomePage");
                activity.startActivityForResult(intent, type);
                break;
            default:
                next.handle(activity, item, type, next);
                break;
        }
    }
}
