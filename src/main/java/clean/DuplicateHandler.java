/*
 * Handles the duplicate files card (type 40). It logs the click, stores the summary in ScanResult
 * and opens the duplicate cleaner with request code 40. When the summary is present its total is
 * logged, and any other type goes to the next handler.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.duplicateclean.DuplicateCleanerActivity;

public class DuplicateHandler implements ActionHandler {
	@Override
	public void handle(Activity activity, CleanItemData item, int type,
			ActionHandler next) {
		switch (type) {
			case 40:
				Analytics.logClick("HomePage", "Duplicate Files", null);

				DuplicateItem duplicateItem = (DuplicateItem) item;
				ScanResult.getInstance().setCurrent(duplicateItem.duplicateFile);
				activity.startActivityForResult(new Intent(activity,
						DuplicateCleanerActivity.class), type);

				if (duplicateItem != null && duplicateItem.duplicateFile != null) {
					Analytics.logCardValue("HomePage",
							"Duplicate Files",
							null,
							duplicateItem.duplicateFile.total + "");
				}
				break;

			default:
				next.handle(activity, item, type, next);
				break;
		}
	}
}
