/*
 * Handles card type 10 by storing the item's summary as ScanResult's current entry. It then opens
 * the app clean screen with request code 10. Other types are passed to the next handler.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.appclean.AppCleanActivity;

public class AppCleanHandler implements ActionHandler {
	@Override
	public void handle(Activity activity, CleanItemData item, int type,
			ActionHandler next) {
		switch (type) {
			case 10:
				AppCleanItem appCleanItem = (AppCleanItem) item;
				Intent intent = new Intent(activity,
						AppCleanActivity.class);
				ScanResult.getInstance().setCurrent(appCleanItem.appFile);
				activity.startActivityForResult(intent, type);

				// The card value logs the summary total, and only when that summary is present.
				if (appCleanItem != null && appCleanItem.appFile != null) {
					Analytics.logCardValue("HomePage",
							"Facebook Cleaner",
							null,
							appCleanItem.appFile.total + "");
				}
				break;
			default:
				next.handle(activity, item, type, next);
				break;
		}
	}
}
