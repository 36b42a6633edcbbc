/*
 * The constructor sets the title and icon; every bind fills the subtitle from the AudioItem's
 * audioFile summary.
 */
package clean;

import android.content.Context;
import android.view.View;

import com.miletix.filesgo.R;

/**
 * Home row for audio files (card 35): file count and size of its summary.
 */
public class AppUpdateViewHolder extends MainItemViewHolder {

    public AppUpdateViewHolder(Context context, View itemView) {
        super(context, itemView);
        initRow(R.string.home_audio_title, R.drawable.home_list_audio);
    }

    @Override
    public void bind(CleanItemData data) {
        super.bind(data);
        // Binding any other item type to this holder throws ClassCastException at this cast.
        showSubtitle(rowSubtitle, ((AudioItem) data).audioFile, R.string.home_bottom_subtitle);
    }
}
