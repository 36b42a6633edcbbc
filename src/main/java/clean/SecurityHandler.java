/*
 * Handles card type 34 in the ActionHandler chain by opening VideoCleanerActivity on the card's
 * securityFile summary; every other type is passed to next.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.videoclean.VideoCleanerActivity;

public class SecurityHandler implements ActionHandler {
	@Override
	public void handle(Activity activity, CleanItemData item, int type,
			ActionHandler next) {
		switch (type) {
			case 34:
				// Type 34 must arrive with a SecurityItem, or the cast throws.
				SecurityItem card = (SecurityItem) item;
				Intent intent = new Intent(activity, VideoCleanerActivity.class);
				// The shared current summary is set before the screen starts with request code 34.
				ScanResult.getInstance().setCurrent(card.securityFile);
				activity.startActivityForResult(intent, type);

				// The count is logged as a string; with no summary nothing is logged, but the
				// screen has already opened.
				if (card.securityFile != null) {
					Analytics.logCardValue("HomePage",
							"Videos Cleaner",
							null,
							card.securityFile.total + "");
				}
				break;
			default:
				// Unhandled types go on unchanged, with next passed again as next.
				next.handle(activity, item, type, next);
				break;
		}
	}
}
