/*
 * One link in a chain of ActionHandlers. For type 32 it sets the card's videoFile summary as
 * ScanResult's current one, opens AppCleanActivity for a result with 32 as the request code and
 * logs the file count. Every other type goes to next.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.appclean.AppCleanActivity;

public class NotifyImageHandler implements ActionHandler {
	@Override
	public void handle(Activity activity, CleanItemData item, int type,
			ActionHandler next) {
		switch (type) {
			case 32:
				VideoItem card = (VideoItem) item;
				Intent intent = new Intent(activity, AppCleanActivity.class);
				// The shared current summary is set before the screen starts with request code 32.
				ScanResult.getInstance().setCurrent(card.videoFile);
				activity.startActivityForResult(intent, type);

				// The count is logged only when the summary exists; a null summary is still set as
				// current.
				if (card.videoFile != null) {
					Analytics.logCardValue("HomePage",
							"WhatsApp Cleaner",
							null,
							card.videoFile.total + "");
				}
				break;
			default:
				next.handle(activity, item, type, next);
				break;
		}
	}
}
