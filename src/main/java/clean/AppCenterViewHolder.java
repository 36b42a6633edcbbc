/*
 * The constructor sets the title and icon once; every bind then fills the subtitle from the
 * DuplicateItem's duplicateFile summary.
 */
package clean;

import android.content.Context;
import android.view.View;

import com.miletix.filesgo.R;

/**
 * Home row for duplicate files (card 40): file count and size of its summary.
 */
public class AppCenterViewHolder extends MainItemViewHolder {

    public AppCenterViewHolder(Context context, View itemView) {
        super(context, itemView);
        initRow(R.string.home_duplicate_title, R.drawable.home_list_duplicate);
    }

    @Override
    public void bind(CleanItemData data) {
        super.bind(data);
        // The cast throws ClassCastException if any other item type is bound to this holder.
        showSubtitle(rowSubtitle, ((DuplicateItem) data).duplicateFile, R.string.home_bottom_subtitle);
    }
}
