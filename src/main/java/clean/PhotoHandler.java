/*
 * One link in a chain of ActionHandlers. Card type 7 opens AppCleanActivity on the card's
 * photoFile summary. Every other type is passed on to next.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.appclean.AppCleanActivity;

public class PhotoHandler implements ActionHandler {
	@Override
	public void handle(Activity activity, CleanItemData item, int type,
			ActionHandler next) {
		switch (type) {
			case 7:
				// The cast assumes type 7 always arrives with a PhotoItem; any other item class
				// throws ClassCastException.
				PhotoItem card = (PhotoItem) item;
				Intent intent = new Intent(activity, AppCleanActivity.class);
				// The shared current summary is set before the screen starts with request code 7.
				ScanResult.getInstance().setCurrent(card.photoFile);
				// The card type doubles as the request code that comes back to the activity's
				// onActivityResult.
				activity.startActivityForResult(intent, type);

				// With no summary, logging is skipped, but the screen has already been opened with
				// a null current summary.
				if (card.photoFile != null) {
					Analytics.logCardValue("HomePage",
							"WeChat Cleaner",
							null,
							card.photoFile.total + "");
				}
				break;
			default:
				// next is passed along unchanged, so the next handler receives itself as its own
				// next.
				next.handle(activity, item, type, next);
				break;
		}
	}
}
