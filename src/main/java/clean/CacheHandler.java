/*
 * One link of a CleanChain: it takes card type 31 and opens AppCleanActivity for a result with the
 * card's summary; every other type goes to next.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.appclean.AppCleanActivity;

public class CacheHandler implements ActionHandler {
	@Override
	public void handle(Activity activity, CleanItemData item, int type,
			ActionHandler next) {
		switch (type) {
			case 31:
				ResultItem card = (ResultItem) item;
				Intent intent = new Intent(activity, AppCleanActivity.class);
				// The shared current summary is set before the screen starts with request code 31.
				ScanResult.getInstance().setCurrent(card.resultFile);
				// The request code equals the card type, so the result comes back under 31.
				activity.startActivityForResult(intent, type);

				// A null summary still opens the screen but logs no value; when a summary is
				// present, its total is logged as a string.
				if (card.resultFile != null) {
					Analytics.logCardValue("HomePage",
							"QQ Cleaner",
							null,
							card.resultFile.total + "");
				}
				break;
			default:
				next.handle(activity, item, type, next);
				break;
		}
	}
}
