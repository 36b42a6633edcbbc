/*
 * Handles the APK card (type 37) by opening the app manager screen, and passes every other type
 * down the chain. The summary is stored in ScanResult before the screen starts, so the new screen
 * can read it.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.appmanager.AppManagerActivity;

public class ApkFilesHandler implements ActionHandler {
	@Override
	public void handle(Activity activity, CleanItemData item, int type,
			ActionHandler next) {
		switch(type){
			case 37:
				Analytics.logClick("HomePage", "APK Files", null);

				ApkFileItem apkFileItem = (ApkFileItem) item;
				Intent intent = new Intent(activity, AppManagerActivity.class);
				// Code 102 is sent as the entry code for the app manager screen.
				intent.putExtra("key_intent_from_code", 102);
				ScanResult.getInstance().setCurrent(apkFileItem.apkFile);
				// The request code is the item's type, 37, so the result can be matched to this
				// card.
				activity.startActivityForResult(intent, item.getType());

				// The total count is logged as a string, for example 12 becomes "12".
				if (apkFileItem != null && apkFileItem.apkFile != null) {
					Analytics.logCardValue("HomePage",
							"APK Files",
							null,
							apkFileItem.apkFile.total + "");
				}
				break;
			default:
				next.handle(activity, item, type, next);
				break;
		}
	}
}
