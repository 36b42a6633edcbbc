/*
 * Starts NotificationCleanActivity from the given activity and passes the caller's source label as
 * an intent extra under key_statistic_constants_from_source.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.notification.nc.NotificationCleanActivity;

/**
 * Opens the notification cleaner, naming where it was opened from.
 */
public class NotificationCleanHelper {
    public static void open(Activity activity, String from) {
        Intent intent = new Intent(activity, NotificationCleanActivity.class);
        intent.putExtra("key_statistic_constants_from_source", from);
        activity.startActivity(intent);
    }
}
