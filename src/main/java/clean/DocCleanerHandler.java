/*
 * Handles the document card (type 38). It logs the click, stores the summary in ScanResult and
 * then opens the document cleaner with request code 38. The summary total is logged when present,
 * and other types go to the next handler.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.docclean.DocCleanerActivity;

public class DocCleanerHandler implements ActionHandler {
	@Override
	public void handle(Activity activity, CleanItemData item, int type,
			ActionHandler next) {
		switch (type) {
			case 38:
				Analytics.logClick("HomePage", "Document Cleaner", null);

				DocItem docItem = (DocItem) item;
				Intent intent = new Intent(activity, DocCleanerActivity.class);
				ScanResult.getInstance().setCurrent(docItem.docFile);
				activity.startActivityForResult(intent, type);

				if (docItem != null && docItem.docFile != null) {
					Analytics.logCardValue("HomePage",
							"Document Cleaner",
							null,
							docItem.docFile.total + "");
				}
				break;
			default:
				next.handle(activity, item, type, next);
				break;
		}
	}
}
