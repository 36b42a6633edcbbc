/*
 * Handles the large files card (type 39). It stores the item's summary in ScanResult before
 * opening the large file screen with request code 39. It logs the total when a summary exists, and
 * passes other types on.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.largefiles.LargeFileActivity;

public class LargeFileHandler implements ActionHandler {
	@Override
	public void handle(Activity activity, CleanItemData item, int type,
			ActionHandler next) {
		switch (type) {
			case 39:
				LargeFileItem largeFileItem = (LargeFileItem) item;
				Intent intent = new Intent(activity, LargeFileActivity.class);
				ScanResult.getInstance().setCurrent(largeFileItem.largeFile);
				activity.startActivityForResult(intent, type);

				if (largeFileItem != null && largeFileItem.largeFile != null) {
					Analytics.logCardValue("HomePage",
							"Large Files",
							null,
							largeFileItem.largeFile.total + "");
				}
				break;
			default:
				next.handle(activity, item, type, next);
				break;
		}
	}
}
