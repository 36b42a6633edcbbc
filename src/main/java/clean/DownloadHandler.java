/*
 * Handles the downloads card (type 36). It logs the click, sets the item's summary as ScanResult's
 * current entry and only then starts the download cleaner with request code 36. The card total is
 * logged when the summary exists, and other types go to the next handler.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.downloadclean.DownLoadCleanerActivity;

public class DownloadHandler implements ActionHandler {
	@Override
	public void handle(Activity activity, CleanItemData item, int type,
			ActionHandler next) {
		switch (type) {
			case 36:
				Analytics.logClick("HomePage", "Downloaded Cleaner", null);

				DownloadItem downloadItem = (DownloadItem) item;
				Intent intent = new Intent(activity,
						DownLoadCleanerActivity.class);
				ScanResult.getInstance().setCurrent(downloadItem.downloadFile);
				activity.startActivityForResult(intent, type);

				if (downloadItem != null && downloadItem.downloadFile != null) {
					Analytics.logCardValue("HomePage",
							"Downloaded Cleaner",
							null,
							downloadItem.downloadFile.total + "");
				}
				break;

			default:
				next.handle(activity, item, type, next);
				break;
		}
	}
}
