/*
 * The constructor sets the title and icon; every bind fills the subtitle from the LargeFileItem's
 * largeFile summary.
 */
package clean;

import android.content.Context;
import android.view.View;

import com.miletix.filesgo.R;

/**
 * Home row for large files (card 39): file count and size of its summary.
 */
public class AvWrapViewHolder extends MainItemViewHolder {

    public AvWrapViewHolder(Context context, View itemView) {
        super(context, itemView);
        initRow(R.string.home_large_title, R.drawable.home_list_large);
    }

    @Override
    public void bind(CleanItemData data) {
        super.bind(data);
        // Binding any other item type to this holder throws ClassCastException at this cast.
        showSubtitle(rowSubtitle, ((LargeFileItem) data).largeFile, R.string.home_bottom_subtitle);
    }
}
