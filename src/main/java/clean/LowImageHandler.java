/*
 * Handles card type 41 by setting ScanResult's current summary and starting its cleaner screen
 * with request code 41. The summary total is logged as the card value when it is present, and all
 * other types are forwarded.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.lowimageclean.LowImageActivity;

public class LowImageHandler implements ActionHandler {
	@Override
	public void handle(Activity activity, CleanItemData item, int type,
			ActionHandler next) {
		switch(type){
			case 41:
				LowImageItem lowImageItem = (LowImageItem) item;
				Intent intent = new Intent(activity, LowImageActivity.class);
				ScanResult.getInstance().setCurrent(lowImageItem.lowImageFile);
				activity.startActivityForResult(intent, type);

				if (lowImageItem != null && lowImageItem.lowImageFile != null) {
					Analytics.logCardValue("HomePage",
							"Memes Cleaner",
							null,
							lowImageItem.lowImageFile.total + "");
				}
				break;
			default:
				next.handle(activity, item, type, next);
				break;
		}
	}
}
