/*
 * Routes both junk types, 1 and 2, to the same flow. It logs a junk click and then either posts a
 * permission event or starts the junk scan screen with "HomePage" as the source. Every other type
 * goes to the next handler.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.rubbish.scanner.base.RubbishCleanScanActivity;

import org.greenrobot.eventbus.EventBus;

public class JunkHandler implements ActionHandler {
    @Override
    public void handle(Activity activity, CleanItemData item, int type, ActionHandler next) {
        switch (type) {
            // Cache cards (type 2) fall through to the junk case, so they open the same scan as
            // junk cards (type 1).
            case 2:
            case 1:
                Analytics.logClick("HomePage", "Junk Files", null);
                // When storage permission is needed, a StorageGate event carrying 1 is posted instead of
                // opening the scan screen; otherwise the scan activity starts directly.
                if (StorageGate.needsStoragePermission(activity)) {
                    EventBus.getDefault().post(new StorageGate(1));
                } else {
                    Intent intent = new Intent(activity, RubbishCleanScanActivity.class);
                    intent.putExtra(
                            "key_statistic_constants_from_source",
                            "HomePage"
                    );
                    activity.startActivity(intent);
                }
                break;
            default:
                next.handle(activity, item, type, next);
                break;
        }
    }
}
