/*
 * Handles the antivirus card (type 4) and otherwise hands the call to the next handler. It always
 * starts the fast-scan screen with "HomePage" as the source. After that it logs a card state only
 * when the item really is an AntivirusItem. A non-matching item skips all logging, including the
 * event and ad logs.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.ads.view.ResultAdManager;
import com.cleanapp.av.ui.activity.AntiVirusFastScanActivity;

public class AntivirusHandler implements ActionHandler {
    @Override
    public void handle(Activity activity, CleanItemData item, int type, ActionHandler next) {
        switch (type) {
            case 4:
                Intent intent = new Intent(activity, AntiVirusFastScanActivity.class);
                intent.putExtra("AD_FROM_SOURCE", "HomePage");
                intent.putExtra("key_statistic_constants_from_source", "HomePage");
                activity.startActivity(intent);

                // The screen is started before this check, so an item of the wrong class still
                // opens the scan but records nothing.
                if (!(item instanceof AntivirusItem)) {
                    break;
                }
                // Each scanResult value maps to one label. 0 gives "never scan", 1/2/5 give
                // "Safe", 3/4 give "Risk" and 6 gives "x days no scan". Any other value, including
                // the default -1, logs no card state but still reaches the logs below.
                switch (((AntivirusItem) item).scanResult) {
                    case 0:
                        Analytics.logCardState("Antivirus", null, "HomePage", "never scan");
                        break;
                    case 1:
                    case 2:
                    case 5:
                        Analytics.logCardState("Antivirus", null, "HomePage", "Safe");
                        break;
                    case 3:
                    case 4:
                        Analytics.logCardState("Antivirus", null, "HomePage", "Risk");
                        break;
                    case 6:
                        Analytics.logCardState("Antivirus", null, "HomePage", "x days no scan");
                        break;
                }
                Analytics.logEvent("virus_scan_home");
                // The ad config for id 305 is read from the application context and recorded as a
                // page view for this card.
                Analytics.logAdEvent(
                        "HomePage",
                        "Antivirus",
                        "Antivirus",
                        "3020003",
                        ResultAdManager
                                .getResultAdConfig(
                                        activity.getApplicationContext(),
                                        305
                                ),
                        "PV",
                        ""
                );
                break;

            default:
                next.handle(activity, item, type, next);
                break;
        }
    }
}
