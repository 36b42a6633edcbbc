/*
 * Handles the uninstall card (type 33). It opens the app manager screen first, then logs a click
 * detail based on a permission check. With permission granted and an AppListItem, it logs "1" with
 * the item's time and count. Without permission, it logs "0" with null values.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.baselib.utils.PermissionUtils;
import com.miletix.filesgo.ui.cleaner.appmanager.AppManagerActivity;

public class UninstallHandler implements ActionHandler {
    @Override
    public void handle(Activity activity, CleanItemData item, int type, ActionHandler next) {
        switch (type) {
            case 33:
                activity.startActivity(new Intent(activity, AppManagerActivity.class));
                if (PermissionUtils.isGranted(activity)) {
                    // When permission is granted but the item is another class, nothing is logged.
                    if (item instanceof AppListItem) {
                        AppListItem appItem = (AppListItem) item;
                        Analytics.logClickDetail("HomePage", "Uninstall", null, appItem.timeMillis + "", "1", appItem.count + "");
                    }
                } else {
                    Analytics.logClickDetail("HomePage", "Uninstall", null, null, "0", null);
                }
                break;
            default:
                next.handle(activity, item, type, next);
                break;
        }
    }
}
