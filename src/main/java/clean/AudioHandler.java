/*
 * Handles the audio card (type 35) and forwards all other types. The item's summary is placed into
 * ScanResult first, so the audio cleaner screen started next can read it. The screen gets source 2
 * and request code 35, and a card value is logged only when a summary exists.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.audioclean.AudioCleanerActivity;

public class AudioHandler implements ActionHandler {

    @Override
    public void handle(Activity activity, CleanItemData item, int type,
                       ActionHandler next) {
        switch (type) {

            case 35:
                AudioItem audioItem = (AudioItem) item;
                Intent intent = new Intent(activity, AudioCleanerActivity.class);
                // Source 2 is passed to the audio cleaner screen as its from_source value.
                intent.putExtra("from_source", 2);
                ScanResult.getInstance().setCurrent(audioItem.audioFile);
                activity.startActivityForResult(intent, type);

                if (audioItem != null && audioItem.audioFile != null) {
                    Analytics.logCardValue("HomePage",
                            "Audios Clean",
                            null,
                            audioItem.audioFile.total + "");
                }
                break;

            default:
                next.handle(activity, item, type, next);
                break;
        }
    }
}
